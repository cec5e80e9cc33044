/*
 * Plain data for one NormalRowView: an optional icon, a label, an optional click action and two
 * visibility flags. Fields left at their defaults switch parts off. A resId of 0 hides the icon, a
 * null label hides the text, and a null actionType makes the row unclickable. showhint and
 * showArrow stay false unless the four-argument constructor sets them.
 */
package com.taltarel.find.view.rowview;

import android.support.annotation.DrawableRes;

/**
 * normal rowview descriptor,include a image,a label text,actiontype
 */
public class NormalRowDescriptor extends BaseRowDescriptor {

    public int resId;
    public String label;
    public RowActionType actionType;
    public boolean showhint;
    public boolean showArrow;

    public NormalRowDescriptor(@DrawableRes int resId, String label, RowActionType actionType) {
        this.resId = resId;
        this.label = label;
        this.actionType = actionType;
    }

    public NormalRowDescriptor(String label, RowActionType actionType) {
        this.label = label;
        this.actionType = actionType;
    }

    public NormalRowDescriptor(String label, RowActionType actionType,boolean showhint,boolean showArrow) {
        this.label = label;
        this.actionType = actionType;
        this.showhint = showhint;
        this.showArrow = showArrow;
    }

    public NormalRowDescriptor(String label) {
        this.label = label;
    }
}
