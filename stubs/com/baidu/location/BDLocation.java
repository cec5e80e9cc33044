// Stand-in for the map vendor's location SDK (written from the app's calls, not from the SDK): one fix,
// with the address that Android's Geocoder found for it.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
    public static final int TypeNone = 0;
    /**
     * These codes are 1, 2 and 3 here, while the real location SDK reports a GPS fix as 61, a
     * network fix as 161 and an offline fix as 66.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String locationDescribe;

    public BDLocation(int locType, double latitude, double longitude, String addrStr, String province, String city,
                      String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(addrStr);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(locationDescribe);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in.readInt(), in.readDouble(), in.readDouble(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
