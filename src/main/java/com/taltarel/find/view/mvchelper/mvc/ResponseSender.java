/*
 * Receives an asynchronous request's outcome: either the data or the exception.
 */
package com.taltarel.find.view.mvchelper.mvc;

public interface ResponseSender<DATA> {

    public void sendData(DATA data);

    public void sendError(Exception e);

}
