/*
 * Empty group chat screen that only sets up its base activity.
 */
package com.taltarel.find.activity;

import android.os.Bundle;

public class GroupChatActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
