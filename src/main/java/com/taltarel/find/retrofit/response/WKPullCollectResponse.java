/*
 * Holds the parsed list of collected items; each Info records who it came from, when it was
 * created, and a type that decides whether content or url holds the payload.
 */
package com.taltarel.find.retrofit.response;

import java.util.List;

/**
 * 收藏列表
 */
public class WKPullCollectResponse {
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
     * type 0 图片 / 1 文字 / 3 语音; 文字在 content, 其余在 url
     */
    public static class Info {
        /**
         * All fields are strings except type, so ids and times come back as text.
         */
        private String id;
        private String fromuserid;
        private String fromueername;
        private String fromuserremark;
        private String fromuserimage;
        private String createtime;
        /**
         * Any type other than 0, 1 or 3 has no rule here, so a caller switching on it needs a
         * default branch.
         */
        private int type;
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public String getFromuserid() {
            return fromuserid;
        }

        public String getFromusername() {
            return fromueername;
        }

        public String getFromuserremark() {
            return fromuserremark;
        }

        public String getFromuserimage() {
            return fromuserimage;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
