package com.taltarel.find.view.mvchelper.mvc;

import android.view.View;

public interface IRefreshView {

    /**
      * Start refresh the interface
      */
    public void showRefreshing();

    /**
      * End the refresh display
      */
    public void showRefreshComplete();

    /**
      * @return the view used for switching between states
      */
    public View getSwitchView();

    /**
      * @return the view that holds the content
      */
    public View getContentView();

    /**
     * The listener's onRefresh is called when this view starts a refresh.
     */
    public void setOnRefreshListener(OnRefreshListener listener);

    public interface OnRefreshListener {

        public void onRefresh();
    }
}
