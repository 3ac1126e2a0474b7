// Stand-in for the SlidingRootNav library's SlidingRootNavBuilder (not served here): a small
// rewrite with the builder calls the app makes.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets up a menu behind an activity's content. Call inject() after setContentView: it takes the
 * content view out of android.R.id.content and puts back a SlidingRootNavLayout holding the menu
 * layout underneath and the content on top.
 */
public class SlidingRootNavBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private int menuLayoutRes;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The toolbar's navigation button opens and closes the menu.
     */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * Whether the menu starts open; ignored on recreation, where the saved state decides.
     */
    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    /**
     * When false, a tap on the slid-aside content closes the menu instead of reaching the content.
     */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /**
     * The activity's saved state (null on a first start). When it is not null the menu takes the
     * open/closed state it had, which the layout restores with the rest of the view hierarchy.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        this.menuLayoutRes = layout;
        return this;
    }

    /**
     * The menu here can't be dragged open, unlike the library's, where dragging is on by default.
     */
    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeAllViews();

        SlidingRootNavLayout root = new SlidingRootNavLayout(activity);
        View menu = activity.getLayoutInflater().inflate(menuLayoutRes, root, false);
        root.setViews(menu, content);
        root.setContentClickableWhenMenuOpened(contentClickableWhenMenuOpened);
        if (toolbar != null) {
            root.setToolbarMenuToggle(toolbar);
        }
        contentParent.addView(root);

        if (savedState == null && menuOpened) {
            root.openMenu();
        }
        return root;
    }
}
