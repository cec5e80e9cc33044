/*
 * Holds an action id, title and icon fixed at construction. The icon may be null, and PopupMenu
 * then passes it on as no left drawable.
 */
package com.taltarel.find.view.widgets.menu;

import android.graphics.drawable.Drawable;

/**
 * One row of a PopupMenu: the id handed to the click listener, its title and an optional icon.
 */
public class PopupMenuItem {
    private int actionId;
    private String title;
    private Drawable icon;

    public PopupMenuItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
