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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    public static class Info {
        private double newlat;
        private double newlng;

        public double getNewlat() {
            return newlat;
        }

        public void setNewlat(double newlat) {
            this.newlat = newlat;
        }

        public double getNewlng() {
            return newlng;
        }

        public void setNewlng(double newlng) {
            this.newlng = newlng;
        }
    }
}
