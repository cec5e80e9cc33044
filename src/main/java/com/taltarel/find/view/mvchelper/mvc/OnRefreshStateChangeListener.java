/*
 * Callbacks around a refresh: one at its start, one with the data.
 */
package com.taltarel.find.view.mvchelper.mvc;

public interface OnRefreshStateChangeListener<DATA> {

    public void onStartRefresh(IDataAdapter<DATA> adapter);

    public void onEndRefresh(IDataAdapter<DATA> adapter, DATA data);

}
