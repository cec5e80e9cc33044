// Stand-in for the WeChat SDK (can't be had here): the message a share hands to the WeChat app.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    public interface IMediaObject {
    }
}
