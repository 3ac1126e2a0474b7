package com.zenlero.alldownloader.zoom_menu;

import android.view.ViewGroup;

/**
 * One row of the sliding drawer list. The item builds its own row holder and draws itself
 * checked or not.
 */
public abstract class DrawerItem {

    protected boolean isChecked;

    public abstract DrawerAdapter.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(DrawerAdapter.ViewHolder holder);

    /**
     * Returns this, so it chains with the with* setters of subclasses.
     */
    public DrawerItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
