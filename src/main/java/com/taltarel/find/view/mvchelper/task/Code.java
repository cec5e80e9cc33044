package com.taltarel.find.view.mvchelper.task;

/**
 * RuntimeException is cause when requst server
 * Exceptionx are cause when callbacking
 */
public enum Code {
    /**
     * HTTP return 200 and business success
     */
    SUCESS,
    /**
     * HTTP return 200 but business failed
     */
    FAIL,
    /**
     * Pairs with the non-null e argument of onPostExecute.
     */
    EXCEPTION,
    CANCLE,
}
