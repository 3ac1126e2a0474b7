/*
 * Drawer row for DrawerAdapter. The item inflates its own wp_item_drawer row holder, and on each
 * bind it sets the icon and title and picks the text and icon colours by isChecked. The with...
 * setters return the item itself, so the four tints can be chained after the constructor.
 */
package com.zenlero.alldownloader.zoom_menu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlero.alldownloader.R;

/**
 * Drawer row with an icon and a title, tinted with one pair of colours when checked and another
 * when not.
 */
public class SimpleItem extends DrawerItem {

    /**
     * Colour values set only through the with... setters; a tint that is never set stays 0 and is
     * passed on as it is.
     */
    private int selectedItemIconTint;
    private int selectedItemTextTint;
    private int normalItemIconTint;
    private int normalItemTextTint;

    private Drawable icon;
    private String title;

    public SimpleItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public DrawerAdapter.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.wp_item_drawer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(DrawerAdapter.ViewHolder viewHolder) {
        // The cast holds because DrawerAdapter builds each holder through an item of the same
        // class, and this class only builds its own ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.title.setText(title);
        holder.icon.setImageDrawable(icon);

        // The colours change only when the row is bound again; DrawerAdapter.setSelected calls
        // notifyItemChanged for the old and new rows, which triggers that bind.
        holder.title.setTextColor(isChecked ? selectedItemTextTint : normalItemTextTint);
        holder.icon.setColorFilter(isChecked ? selectedItemIconTint : normalItemIconTint);
    }

    public SimpleItem withSelectedIconTint(int selectedItemIconTint) {
        this.selectedItemIconTint = selectedItemIconTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedItemTextTint) {
        this.selectedItemTextTint = selectedItemTextTint;
        return this;
    }

    public SimpleItem withIconTint(int normalItemIconTint) {
        this.normalItemIconTint = normalItemIconTint;
        return this;
    }

    public SimpleItem withTextTint(int normalItemTextTint) {
        this.normalItemTextTint = normalItemTextTint;
        return this;
    }

    /**
     * Looks up the icon and title views once per inflated row, so each bind reuses them without
     * searching the layout again.
     */
    static class ViewHolder extends DrawerAdapter.ViewHolder {

        private ImageView icon;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.wp_drawer_icon);
            title = itemView.findViewById(R.id.wp_drawer_title);
        }
    }
}
