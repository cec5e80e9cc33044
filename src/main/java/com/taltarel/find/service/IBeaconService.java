/*
 * A started service that, on each start command, scans for beacons on a background thread and
 * sends what it finds as one string. The scan runs only when the device has Bluetooth and it is
 * switched on. Every start command also sets a wakeup alarm five minutes ahead that fires
 * AlarmReceiver. That receiver starts this service again while the user is logged in, which makes
 * the scan repeat.
 */
package com.taltarel.find.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltarel.find.entity.IBeacon;
import com.taltarel.find.retrofit.request.common.WKGetBeaconRequest;
import com.taltarel.find.utils.IBeaconUtilty;
import com.taltarel.find.utils.Logger;

import java.util.ArrayList;

public class IBeaconService extends Service {

    /**
     * Created in onCreate, which Android runs before any onStartCommand, so the scan code never
     * sees it null.
     */
    private IBeaconUtilty iBeaconUtilty;

    public IBeaconService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("IBeacon service create");
        iBeaconUtilty = new IBeaconUtilty(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The scan is given 3000 and can throw InterruptedException, so it is treated as blocking
        // and kept off the main thread that runs onStartCommand.
        if (iBeaconUtilty.isHasBluetooth(this) && iBeaconUtilty.isBluetoothOpen()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getBeacons();
                }
            }).start();
        }
        // The alarm is set even when Bluetooth is off or missing, so the five-minute cycle keeps
        // running and scans again once Bluetooth is available.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 5 * 60 * 1000 = 300000 ms, five minutes on the elapsed-realtime clock, which keeps
        // counting during deep sleep.
        int interval = 5 * 60 * 1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + interval;
        Intent i = new Intent(this, AlarmReceiver.class);
        // The same intent and request code 0 yield a matching PendingIntent, so each set call
        // replaces the pending alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getBeacons() {
        Logger.d("get beacon");
        try {
            ArrayList<IBeacon> iBeacons = iBeaconUtilty.getIBeacons(3000);
            // Each beacon is written as uuid,major,minor; so two beacons become "u1,1,2;u2,3,4;".
            // The result always ends with a semicolon.
            StringBuilder dir = new StringBuilder();
            for (IBeacon beacon : iBeacons) {
                dir.append(beacon.proximityUuid);
                dir.append(",");
                dir.append(beacon.major);
                dir.append(",");
                dir.append(beacon.minor);
                dir.append(";");
            }
            String beaconsList = dir.toString();
            try {
                // No beacons give an empty string, and then no request is sent. A failed request
                // is only printed.
                if (!TextUtils.isEmpty(beaconsList)) {
                    WKGetBeaconRequest.call(beaconsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
