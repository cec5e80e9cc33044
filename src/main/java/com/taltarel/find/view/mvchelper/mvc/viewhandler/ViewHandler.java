/*
 * Contract for binding a content view: an implementation attaches an IDataAdapter together with a
 * load-more view and a reload click listener, and registers a listener for scrolling to the
 * bottom.
 */
package com.taltarel.find.view.mvchelper.mvc.viewhandler;

import android.view.View;

import com.taltarel.find.view.mvchelper.mvc.IDataAdapter;
import com.taltarel.find.view.mvchelper.mvc.ILoadViewFactory;
import com.taltarel.find.view.mvchelper.mvc.MVCHelper;

public interface ViewHandler{
    boolean handleSetAdapter(View contentView, IDataAdapter<?> adapter,
                             ILoadViewFactory.ILoadMoreView loadMoreView, View.OnClickListener reloadListener);
    void setOnScrollBottomListener(View contentView, MVCHelper.OnScrollBottomListener onScrollBottomListener);
}
