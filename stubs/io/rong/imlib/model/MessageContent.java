// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a message body. Each type
// has a @MessageTag, encode() to JSON bytes and a (byte[]) constructor that decodes them.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
