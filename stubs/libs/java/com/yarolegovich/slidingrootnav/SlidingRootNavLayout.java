// Stand-in for the SlidingRootNav library's root layout (not served here): holds the menu behind
// the activity's content and slides the content aside to show it.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container inject() puts in android.R.id.content: the menu underneath, the content on top.
 * Open, the content is moved right and scaled down so the menu shows at the left; closed, the
 * content is back in place and the menu is hidden. The open state goes into this view's saved
 * state, so it comes back after the activity is recreated.
 */
class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    /** A fixed id, so the window saves and restores this view's state across recreation. */
    private static final int ROOT_ID = 0x00fff5a1;
    private static final float DRAG_DISTANCE_DP = 180f;
    private static final float CONTENT_SCALE_OPENED = 0.65f;
    private static final String KEY_SUPER_STATE = "super_state";
    private static final String KEY_MENU_OPENED = "menu_opened";

    private View menuView;
    private View contentView;
    private Toolbar toolbar;
    private DrawerArrowDrawable toggleIcon;
    private boolean contentClickableWhenMenuOpened = true;
    private boolean menuOpened;
    private boolean closeOnTouchUp;

    SlidingRootNavLayout(Context context) {
        super(context);
        setId(ROOT_ID);
    }

    void setViews(View menu, View content) {
        menuView = menu;
        contentView = content;
        addView(menu);
        addView(content);
        applyState();
    }

    void setContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
    }

    /**
     * Gives the toolbar a menu icon (an arrow while open) and makes its navigation button toggle
     * the menu.
     */
    void setToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        toggleIcon = new DrawerArrowDrawable(toolbar.getContext());
        toolbar.setNavigationIcon(toggleIcon);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuOpened) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        applyState();
    }

    @Override
    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public void openMenu() {
        menuOpened = true;
        applyState();
    }

    @Override
    public void closeMenu() {
        menuOpened = false;
        applyState();
    }

    /**
     * Jumps straight to the new state; the library animates the content's slide and scale.
     */
    private void applyState() {
        float dragDistance = DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density;
        float scale = menuOpened ? CONTENT_SCALE_OPENED : 1f;
        contentView.setTranslationX(menuOpened ? dragDistance : 0f);
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
        menuView.setVisibility(menuOpened ? VISIBLE : INVISIBLE);
        if (toolbar != null) {
            toggleIcon.setProgress(menuOpened ? 1f : 0f);
            toolbar.setNavigationContentDescription(menuOpened ? "Close menu" : "Open menu");
        }
    }

    /**
     * While the menu is open and the content is not clickable, a touch that starts on the content
     * is kept from it; onTouchEvent closes the menu when that touch ends.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closeOnTouchUp = menuOpened && !contentClickableWhenMenuOpened && isOnContent(ev);
        }
        return closeOnTouchUp || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closeOnTouchUp) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeOnTouchUp = false;
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        Rect bounds = new Rect();
        // The hit rect takes the content's translation and scale into account.
        contentView.getHitRect(bounds);
        return bounds.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        state.putBoolean(KEY_MENU_OPENED, menuOpened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        menuOpened = bundle.getBoolean(KEY_MENU_OPENED);
        applyState();
    }
}
