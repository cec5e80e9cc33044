/*
 * Event saying which data set was fetched; TYPE limits setType and getType to the five GET_ codes,
 * 0 to 4.
 */
package com.taltarel.find.event;

import android.support.annotation.IntDef;

public class DataGotEvent {
    public static final int GET_CURGROUPS = 0;
    public static final int GET_LOCALGROUPS = 1;
    public static final int GET_HISTORYGROUPS = 2;
    public static final int GET_CONTACTS = 3;
    public static final int GET_MYFOOTPRINTS = 4;

    @IntDef({GET_CURGROUPS, GET_LOCALGROUPS, GET_HISTORYGROUPS, GET_CONTACTS, GET_MYFOOTPRINTS})
    public @interface TYPE {
    }

    /**
     * Stays 0, the GET_CURGROUPS code, until setType is called.
     */
    private int type;

    public void setType(@TYPE int type) {
        this.type = type;
    }

    @TYPE
    public int getType() {
        return type;
    }
}
