// Stand-in for the Weibo SDK (can't be had here): the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
