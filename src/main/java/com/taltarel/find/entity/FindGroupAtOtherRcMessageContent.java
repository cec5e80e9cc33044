/*
 * Carries a group chat text plus the sender's name and the mentioned user's id, in two forms.
 * encode and the byte[] constructor turn it to and from a UTF-8 JSON object with the keys content,
 * userName and userId. writeToParcel and CREATOR move it across Parcels as three strings in a
 * fixed order. New messages are made with obtain and then the two setters.
 */
package com.taltarel.find.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.sea_monster.common.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊中 @ 某人的文字消息: 文字, 发送者的名字和被 @ 的用户 id
 */
@MessageTag(value = "WK:GroupAtMsg", flag = 3)
public class FindGroupAtOtherRcMessageContent extends TextMessage {
    /**
     * 发送者的名字
     */
    private String userName;
    /**
     * 被 @ 的用户 id
     */
    private String userId;

    /**
     * Private, so code outside builds instances only through obtain, the byte[] constructor or
     * CREATOR.
     */
    private FindGroupAtOtherRcMessageContent() {
    }

    public static FindGroupAtOtherRcMessageContent obtain(String content) {
        FindGroupAtOtherRcMessageContent message = new FindGroupAtOtherRcMessageContent();
        message.setContent(content);
        return message;
    }

    /**
     * Builds the message from the UTF-8 JSON payload that encode() writes.
     */
    public FindGroupAtOtherRcMessageContent(byte[] data) {
        // The same bytes go to TextMessage first. This constructor reads only userName and userId,
        // never content.
        super(data);
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // The has() check keeps a missing key as null, where optString alone would turn it
            // into an empty string.
            if (jsonObj.has("userName"))
                setUserName(jsonObj.optString("userName"));
            if (jsonObj.has("userId"))
                setUserId(jsonObj.optString("userId"));
        } catch (JSONException | UnsupportedEncodingException e) {
            // On bad JSON the two extras stay null and the message is still built.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
            // A null value makes put drop the key. A missing name therefore encodes with no
            // userName key and decodes back to null.
            jsonObj.put("userName", getUserName());
            jsonObj.put("userId", getUserId());
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure this returns an empty array, never null.
            return new byte[0];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel: content, then userName, then userId.
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getUserName());
        ParcelUtils.writeToParcel(dest, getUserId());
    }

    public static final Parcelable.Creator<FindGroupAtOtherRcMessageContent> CREATOR = new Parcelable.Creator<FindGroupAtOtherRcMessageContent>() {
        @Override
        public FindGroupAtOtherRcMessageContent createFromParcel(Parcel source) {
            FindGroupAtOtherRcMessageContent message = obtain(ParcelUtils.readFromParcel(source));
            message.setUserName(ParcelUtils.readFromParcel(source));
            message.setUserId(ParcelUtils.readFromParcel(source));
            return message;
        }

        @Override
        public FindGroupAtOtherRcMessageContent[] newArray(int size) {
            return new FindGroupAtOtherRcMessageContent[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
