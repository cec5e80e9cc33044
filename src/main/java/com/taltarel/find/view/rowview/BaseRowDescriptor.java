package com.taltarel.find.view.rowview;

/**
 * this is a base row descriptor.all row descriptor should extend this
 */
public class BaseRowDescriptor {
    /**
     * Carries no data; RowViewFactory picks the row view by subclass.
     */
    public BaseRowDescriptor() {
    }
}
