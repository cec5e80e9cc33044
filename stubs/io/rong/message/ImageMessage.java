// Stand-in for the chat SDK (written from the app's calls, not from the SDK): an image message.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:Image", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    /**
     * localUri is never set in this stub, so getLocalUri always returns null, while the SDK's
     * ImageMessage keeps the local image file.
     */
    public ImageMessage(byte[] data) {
        JSONObject o = Json.read(data);
        thumUri = Json.uri(o, "thumb");
        remoteUri = Json.uri(o, "imageUri");
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public byte[] encode() {
        return Json.write("thumb", thumUri, "imageUri", remoteUri);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
