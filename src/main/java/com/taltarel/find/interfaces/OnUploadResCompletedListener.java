package com.taltarel.find.interfaces;

/**
 * 上传资源完成
 */
public interface OnUploadResCompletedListener {
    /**
     * 上传资源完成
     * 
     * @param url
     *            资源地址
     */
    void onUploadResCompleted(String url);
}
