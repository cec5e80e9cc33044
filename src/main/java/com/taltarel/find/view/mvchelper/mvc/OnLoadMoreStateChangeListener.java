/*
 * Callbacks around a load-more: one at its start, one with the data.
 */
package com.taltarel.find.view.mvchelper.mvc;

public interface OnLoadMoreStateChangeListener<DATA> {

    public void onStartLoadMore(IDataAdapter<DATA> adapter);

    public void onEndLoadMore(IDataAdapter<DATA> adapter, DATA data);
}
