// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a text message.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:Text", flag = 3)
public class TextMessage extends MessageContent {
    /**
     * Only the text is kept, while the SDK's TextMessage also carries an extra string.
     */
    private String content;

    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        content = Json.read(data).optString("content");
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        return Json.write("content", content);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
