package com.taltarel.find.view.mvchelper.mvc;

/**
 * Asynchronous form of IDataSource. Results arrive through the sender instead of as return values.
 */
public interface IAsyncDataSource<DATA> {

    /**
      * Get the RequestHandle of request, can be used to cancel it
      */
    public RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    /**
      * Load the next page of data to start the asynchronous request, the successful callback sender.sendData
      */
    public RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    /**
      * @return whether there is more data to load
      */
    public boolean hasMore();


}
