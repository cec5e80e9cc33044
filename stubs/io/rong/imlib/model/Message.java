// Stand-in for the chat SDK (written from the app's calls, not from the SDK): one message of a conversation.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only part of the SDK's Message, with no sent or received status, object name or received
 * time.
 */
public class Message implements Parcelable {
    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private String extra;
    private long sentTime;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeString(extra);
        dest.writeLong(sentTime);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            m.messageId = in.readInt();
            String type = in.readString();
            m.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            m.targetId = in.readString();
            m.senderUserId = in.readString();
            m.extra = in.readString();
            m.sentTime = in.readLong();
            m.content = in.readParcelable(Message.class.getClassLoader());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
