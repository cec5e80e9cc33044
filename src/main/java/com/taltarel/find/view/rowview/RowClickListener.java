/*
 * Callback that row views invoke on click, passing the row's action.
 */
package com.taltarel.find.view.rowview;

public interface RowClickListener {
    public void onRowClick(RowActionType type);
}
