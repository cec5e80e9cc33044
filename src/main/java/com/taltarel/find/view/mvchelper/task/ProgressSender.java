package com.taltarel.find.view.mvchelper.task;

/**
 * send progress,see Callback#onProgressUpdate
 */
public interface ProgressSender {
    /**
     * send progress,see Callback#onProgressUpdate
     */
    void send(long current, long count, Object data);
}
