// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a group's name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;

    /**
     * Drops portraitUri, which the SDK's Group keeps.
     */
    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
