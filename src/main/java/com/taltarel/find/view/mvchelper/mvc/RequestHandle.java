package com.taltarel.find.view.mvchelper.mvc;

/**
 * Can be used to cancel the request
 */
public interface RequestHandle {

    /**
     * @return Can be used to determine if the request is running, whether it can be canceled
     */
    public boolean isRunning();

    /**
     * Cancel the request
     */
    public void cancle();
}
