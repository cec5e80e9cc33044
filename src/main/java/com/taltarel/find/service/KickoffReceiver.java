/*
 * On broadcast it shows a toast saying the account has been logged in on another device, logs the
 * user out, and opens LoginActivity in a new task that replaces any existing one.
 */
package com.taltarel.find.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltarel.find.FindApp;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.utils.Utils;

public class KickoffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.toast("您的账号已在其他设备登录了!");
        FindApp.logOut();
        Intent logOff = new Intent();
        logOff.setClass(context, LoginActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TASK removes
        // the old back stack so Back cannot return to logged-in screens.
        logOff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(logOff);
    }
}
