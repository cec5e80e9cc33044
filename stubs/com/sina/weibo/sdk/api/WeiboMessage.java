// Stand-in for the Weibo SDK (can't be had here): the message a share hands to the Weibo app.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
