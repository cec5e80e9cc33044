// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a rich (link card) message;
// the app only tests for its type.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:Rich", flag = 3)
public class RichContentMessage extends MessageContent {
    /**
     * Keeps the raw body undecoded, while the SDK's RichContentMessage exposes title, content,
     * image and link url.
     */
    private final byte[] data;

    public RichContentMessage(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            return new RichContentMessage(in.createByteArray());
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
