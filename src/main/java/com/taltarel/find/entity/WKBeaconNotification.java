/*
 * Carries a beacon promotion chat message as nine optional text fields. An instance is built
 * either from a UTF-8 JSON payload in the byte-array constructor or from a Parcel written by
 * writeToParcel and read back through CREATOR. WKBeaconMessageItemProvider reads the fields
 * through the getters to fill its item view and to pick the url a tap opens, based on type.
 */
package com.taltarel.find.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.sea_monster.common.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WK 信标消息
 */
@MessageTag(value = "WK:BeaconNtf", flag = 3)
public class WKBeaconNotification extends MessageContent {
    /**
     * 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 图片
     */
    private String image;
    /**
     * 正品价格
     */
    private String firmprice;
    /**
     * 原始价格
     */
    private String price;
    /**
     * 按钮的状态
     */
    private String type;

    /**
     * 详情的 url
     */
    private String detailsurl;
    /**
     * 优惠券的url
     */
    private String couponurl;

    /**
     * 按钮的上的文字字符串
     */
    private String btntext;


    /**
     * Leaves every field null.
     */
    public WKBeaconNotification() {
    }

    /**
     * Decodes the bytes as UTF-8 JSON and copies each known key that is present through its
     * setter. Missing keys leave their fields null and unknown keys are ignored. A parse failure
     * is printed, and the fields set before it keep their values.
     */
    public WKBeaconNotification(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so the catch below is not reached in
            // practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // has() is checked first because optString would store an empty string for a missing
            // key, and the provider treats a null btntext differently from an empty one.
            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));
            if (jsonObj.has("subtitle"))
                setSubtitle(jsonObj.optString("subtitle"));
            if (jsonObj.has("image"))
                setImage(jsonObj.optString("image"));
            if (jsonObj.has("firmprice"))
                setFirmprice(jsonObj.optString("firmprice"));
            if (jsonObj.has("price"))
                setPrice(jsonObj.optString("price"));
            if (jsonObj.has("type"))
                setType(jsonObj.optString("type"));
            if (jsonObj.has("detailsurl"))
                setDetailsurl(jsonObj.optString("detailsurl"));
            if (jsonObj.has("couponurl"))
                setCouponurl(jsonObj.optString("couponurl"));
            // An absent btntext stays null, which hides the button in the provider.
            if (jsonObj.has("btntext"))
                setBtntext(jsonObj.optString("btntext"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together; otherwise values land in the wrong
     * fields.
     */
    public WKBeaconNotification(Parcel in) {
        setTitle(ParcelUtils.readFromParcel(in));
        setSubtitle(ParcelUtils.readFromParcel(in));
        setImage(ParcelUtils.readFromParcel(in));
        setFirmprice(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setDetailsurl(ParcelUtils.readFromParcel(in));
        setCouponurl(ParcelUtils.readFromParcel(in));
        setBtntext(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getSubtitle());
        ParcelUtils.writeToParcel(dest, getImage());
        ParcelUtils.writeToParcel(dest, getFirmprice());
        ParcelUtils.writeToParcel(dest, getPrice());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getDetailsurl());
        ParcelUtils.writeToParcel(dest, getCouponurl());
        ParcelUtils.writeToParcel(dest, getBtntext());
    }


    /**
     * Lets the platform rebuild instances from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<WKBeaconNotification> CREATOR = new Parcelable.Creator<WKBeaconNotification>() {
        @Override
        public WKBeaconNotification createFromParcel(Parcel source) {
            return new WKBeaconNotification(source);
        }

        @Override
        public WKBeaconNotification[] newArray(int size) {
            return new WKBeaconNotification[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirmprice() {
        return firmprice;
    }

    public void setFirmprice(String firmprice) {
        this.firmprice = firmprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Kept as text. The item provider compares it with "1", which selects the coupon url.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailsurl() {
        return detailsurl;
    }

    public void setDetailsurl(String detailsurl) {
        this.detailsurl = detailsurl;
    }

    public String getCouponurl() {
        return couponurl;
    }

    public void setCouponurl(String couponurl) {
        this.couponurl = couponurl;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    /**
     * Prints every field, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "WKBeaconNotification{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image='" + image + '\'' +
                ", firmprice='" + firmprice + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", detailsurl='" + detailsurl + '\'' +
                ", couponurl='" + couponurl + '\'' +
                ", btntext='" + btntext + '\'' +
                '}';
    }
}
