package com.taltarel.find.view.mvchelper.mvc;

/**
 * Both calls block, so callers must run them off the UI thread.
 */
public interface IDataSource<DATA> {

    /**
      * Refresh the request synchronously, blocking threads
      * 
      * @return the refreshed data
      * @throws Exception refresh failed
      */
    public DATA refresh() throws Exception;

    /**
      * Load the next page synchronously, blocking threads
      * 
      * @throws Exception loading failed
      */
    public DATA loadMore() throws Exception;

    /**
      * @return whether there is more data to load
      */
    public boolean hasMore();
}
