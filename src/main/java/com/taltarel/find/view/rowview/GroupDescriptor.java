/*
 * Holds one group's ordered row descriptors, which GroupRowView renders in list order; the title
 * is optional and GroupRowView does not read it.
 */
package com.taltarel.find.view.rowview;

import java.util.ArrayList;

/**
 * group is contain multiple rowView
 */
public class GroupDescriptor {
    public ArrayList<BaseRowDescriptor> descriptors;
    public String title;

    public GroupDescriptor(ArrayList<BaseRowDescriptor> descriptors, String title) {
        this.descriptors = descriptors;
        this.title = title;
    }

    public GroupDescriptor(ArrayList<BaseRowDescriptor> descriptors) {
        this.descriptors = descriptors;
    }
}
