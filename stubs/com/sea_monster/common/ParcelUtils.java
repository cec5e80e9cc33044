// Stand-in for the chat SDK's parcel helper (written from the app's calls, not from the SDK).
package com.sea_monster.common;

import android.os.Parcel;

public class ParcelUtils {

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }
}
