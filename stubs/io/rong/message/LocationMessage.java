// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a location message.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:Location", flag = 3)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject o = Json.read(data);
        lat = o.optDouble("latitude");
        lng = o.optDouble("longitude");
        poi = o.optString("poi", null);
        imgUri = Json.uri(o, "image");
    }

    /**
     * There is no getImgUri here, unlike the SDK's LocationMessage, so the image set by obtain is
     * seen only through encode.
     */
    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public byte[] encode() {
        return Json.write("latitude", lat, "longitude", lng, "poi", poi, "image", imgUri);
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
