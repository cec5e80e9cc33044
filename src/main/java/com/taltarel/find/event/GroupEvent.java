/*
 * Immutable event naming one of six group actions: update or fetch, each for local, history or
 * current groups. The code is fixed at construction.
 */
package com.taltarel.find.event;

import android.support.annotation.IntDef;

public class GroupEvent {
    public static final int UPDATE_LOCAL = 0;
    public static final int UPDATE_HISTORY = 1;
    public static final int UPDATE_CURRENT = 2;

    /**
     * Fetch codes continue at 3, so all six values stay distinct.
     */
    public static final int FETCH_LOCAL = 3;
    public static final int FETCH_HISTORY = 4;
    public static final int FETCH_CURRENT = 5;

    @IntDef({UPDATE_LOCAL, UPDATE_HISTORY, UPDATE_CURRENT, FETCH_LOCAL, FETCH_HISTORY, FETCH_CURRENT})
    public @interface TYPE {
    }

    private int type;

    public GroupEvent(@TYPE int type) {
        this.type = type;
    }

    @TYPE
    public int getType() {
        return type;
    }
}
