/*
 * Holds the parsed reply of a coordinate conversion; the converted point sits in the nested Info.
 */
package com.taltarel.find.retrofit.response;

/**
 * GCJ-02 坐标转成的 BD-09 坐标
 */
public class WKGcj02ToBd09llResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public Info getData() {
        return data;
    }

    /**
     * newlat and newlng are the converted latitude and longitude; both read 0.0 unless the reply
     * fills them.
     */
    public static class Info {
        private double newlat;
        private double newlng;

        public double getNewlat() {
            return newlat;
        }

        public double getNewlng() {
            return newlng;
        }
    }
}
