/*
 * Combines the refresh and load-more callbacks so one listener gets both.
 */
package com.taltarel.find.view.mvchelper.mvc;

public interface OnStateChangeListener<DATA> extends OnRefreshStateChangeListener<DATA>, OnLoadMoreStateChangeListener<DATA> {
}
