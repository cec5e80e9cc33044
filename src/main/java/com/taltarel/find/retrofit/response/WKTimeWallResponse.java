/*
 * Holds the parsed time wall: a list of Info entries, each pairing a footprint id with its like
 * count and an avatar picture.
 */
package com.taltarel.find.retrofit.response;

import java.util.List;

/**
 * 时光墙: 群体中的公开足记, 每条画成一个大小随被赞数变化的头像球
 */
public class WKTimeWallResponse {
    private int resultcode;
    private String message;
    private List<Info> data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public List<Info> getData() {
        return data;
    }

    /**
     * id 足记 id, lovecount 被赞数, image 头像 URL
     */
    public static class Info {
        /**
         * A long, unlike the String ids elsewhere, so it fits WKEditFootRequest.setId directly.
         */
        private long id;
        private int lovecount;
        private String image;

        public long getId() {
            return id;
        }

        public int getLovecount() {
            return lovecount;
        }

        public String getImage() {
            return image;
        }
    }
}
