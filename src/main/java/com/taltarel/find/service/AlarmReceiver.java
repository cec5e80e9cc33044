/*
 * On each broadcast it starts IBeaconService, but only if the default preferences hold hasLogIn as
 * true. A missing key counts as logged out, so the beacon loop stops until a login sets the flag.
 */
package com.taltarel.find.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Prefs;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("alarm receiver get beacons");
        SharedPreferences sharedPreferences = Prefs.getDefaultPrefs();
        boolean hasLogIn = sharedPreferences.getBoolean("hasLogIn", false);
        if (hasLogIn) {
            Intent i = new Intent(context, IBeaconService.class);
            context.startService(i);
        }
    }
}
