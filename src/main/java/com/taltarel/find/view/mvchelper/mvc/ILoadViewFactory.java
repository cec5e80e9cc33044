/*
 * Contract for the paging footer of a list: the factory makes an ILoadMoreView, which init
 * attaches once and which then switches among its four states.
 */
package com.taltarel.find.view.mvchelper.mvc;

import android.view.View;
import android.widget.ListView;

/**
 * Makes the views that show the loading state of a list.
 */
public interface ILoadViewFactory {

    ILoadMoreView madeLoadMoreView();

    /**
     * The list footer that shows the state of loading the next page.
     */
    interface ILoadMoreView {

        /**
         * Adds the footer to the list; a tap on it asks for the next page.
         */
        void init(ListView listView, View.OnClickListener onClickLoadMoreListener);

        /** More pages can be loaded. */
        void showNormal();

        void showLoading();

        /** The last page is shown. */
        void showNomore();

        /**
         * Receives the exception that the page load threw.
         */
        void showFail(Exception e);
    }
}
