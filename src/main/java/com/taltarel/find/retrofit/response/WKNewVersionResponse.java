/*
 * Holds the parsed version check reply, whose Info pairs the hasNew flag with a url string; hasNew
 * reads false unless the reply sets it.
 */
package com.taltarel.find.retrofit.response;

/**
 * 新版本检查
 */
public class WKNewVersionResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public Info getData() {
        return data;
    }

    public static class Info {
        private boolean hasNew;
        private String url;

        public boolean isHasNew() {
            return hasNew;
        }

        public String getUrl() {
            return url;
        }
    }
}
