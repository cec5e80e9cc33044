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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    /**
     * type 0 图片 / 1 文字 / 3 语音; 文字在 content, 其余在 url
     */
    public static class Info {
        private String id;
        private String fromuserid;
        private String fromueername;
        private String fromuserremark;
        private String fromuserimage;
        private String createtime;
        private int type;
        private String content;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFromuserid() {
            return fromuserid;
        }

        public void setFromuserid(String fromuserid) {
            this.fromuserid = fromuserid;
        }

        public String getFromueername() {
            return fromueername;
        }

        public void setFromueername(String fromueername) {
            this.fromueername = fromueername;
        }

        public String getFromuserremark() {
            return fromuserremark;
        }

        public void setFromuserremark(String fromuserremark) {
            this.fromuserremark = fromuserremark;
        }

        public String getFromuserimage() {
            return fromuserimage;
        }

        public void setFromuserimage(String fromuserimage) {
            this.fromuserimage = fromuserimage;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
