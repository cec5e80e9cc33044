// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a voice message.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:Voice", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;

    public VoiceMessage(byte[] data) {
        uri = Json.uri(Json.read(data), "uri");
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public byte[] encode() {
        // Writes only the uri, unlike the RongCloud SDK, whose voice messages also carry a
        // duration.
        return Json.write("uri", uri);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
