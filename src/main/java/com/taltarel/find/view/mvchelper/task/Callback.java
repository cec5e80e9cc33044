package com.taltarel.find.view.mvchelper.task;

/**
 * Receives a Task's start, progress and result; every method runs on the UI thread.
 */
public interface Callback<SUCCESS, FAIL> {

    /**
     * run at UI Thread
     */
    void onPreExecute();

    /**
     * run at UI Thread
     * sender if from Task#excute，you can send some Object to reflect the progress
     * detail in your implements
     *
     * @param what progress type
     * @param current current progress
     * @param count max progress
     * @param data extCallback
     */
    void onProgressUpdate(int what, long current, long count, Object data);

    /**
     * run at UI Thread
     *
     * @param code  execute result code
     * @param e if exception ,this exception is the cause
     * @param success  if code return EXCEPTION，null or the parameter valued SUCCESS
     * @param fail if code return FAIL,null or the parameter valued FAIL
     */
    void onPostExecute(Code code, Exception e, SUCCESS success, FAIL fail);
}
