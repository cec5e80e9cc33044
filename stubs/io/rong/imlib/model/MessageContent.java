// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a message body. Each type
// has a @MessageTag, encode() to JSON bytes and a (byte[]) constructor that decodes them.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    /** The encoded body; each type's CREATOR decodes it with its (byte[]) constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
