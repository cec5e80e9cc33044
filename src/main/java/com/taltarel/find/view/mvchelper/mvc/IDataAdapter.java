package com.taltarel.find.view.mvchelper.mvc;

/**
 * Holds the displayed DATA. isRefresh decides whether new data replaces it or is appended to it.
 */
public interface IDataAdapter<DATA> {

    boolean isEmpty();

    /**
      * Update adapter data
      * 
      * @param data new data returned from the server
      * @param isRefresh true means to refresh the data, false means to load more data
      */
    void notifyDataChanged(DATA data, boolean isRefresh);

    /**
      * 
      * @return return DATA that maintains all the data displayed by the adapter, in order to can load more when notifyDataChanged appends data
      */
    DATA getData();

}
