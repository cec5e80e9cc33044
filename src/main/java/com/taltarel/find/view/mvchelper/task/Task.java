package com.taltarel.find.view.mvchelper.task;

/**
 * Work unit run off the UI thread; cancle only wakes the thread, so results stop reaching the UI.
 */
public interface Task<SUCCESS, FAIL> {

    /**
     * task was excuted at runing thread,not UI Thread
     *
     * @throws Exception exception was thrown maybe you must had treat with
     *         scene
     */
    Data<SUCCESS, FAIL> execute(ProgressSender sender) throws Exception;

    /**
     * excute is start when get Data,and it must be return Data as long as
     * possible Maybe you want cancle excuting,but Task no have a timeout so
     * this function is to wake up thread Although the task still running but
     * not call back in UI-Thread
     */
    void cancle();
}
