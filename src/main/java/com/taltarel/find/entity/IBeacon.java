/*
 * Holds one beacon reading in public mutable fields, defaulting to zero and empty strings, and
 * implements Serializable.
 */
package com.taltarel.find.entity;

import java.io.Serializable;

public class IBeacon implements Serializable{

    public int major = 0;

    public int minor = 0;

    public double distance = 0;

    public String proximityUuid = "";

    public String bluetoothAddress = "";

    @Override
    public String toString() {
        return "IBeacon{" +
                "major=" + major +
                ", minor=" + minor +
                ", proximityUuid='" + proximityUuid + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", distance=" + distance +
                '}';
    }

    /**
     * Two beacons are equal when their minor values match, whatever their major, distance, uuid or
     * address; a null or non-IBeacon argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof IBeacon){
            IBeacon beacon = (IBeacon) o;
            return beacon.minor == this.minor;
        }
        return false;
    }
}
