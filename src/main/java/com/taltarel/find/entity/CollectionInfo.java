/*
 * Only setters exist, because Gson reads the private fields directly. The field names are
 * therefore the JSON keys, and renaming one changes the payload.
 */
package com.taltarel.find.entity;

/**
 * 收藏提交的内容, 以 Gson JSON 作为 info 字段发送: 文字消息填 content, 图片和语音填 url。
 */
public class CollectionInfo {
    private String fromUserId;
    private String fromUserName;
    private String content;
    private String url;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
