/*
 * Registers a beacon on the test server, enables Bluetooth LE under Robolectric, starts
 * IBeaconService and feeds its scan callback two sightings of that beacon and one other
 * advertisement. It checks that the service sets a wakeup alarm aimed at AlarmReceiver, that the
 * server forwards exactly one WK:BeaconNtf card to the user's chat, and that the scan is stopped
 * afterwards. A second test checks that AlarmReceiver starts the service only while a user is
 * logged in.
 */
package com.taltarel.find.service;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.retrofit.response.WKUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.ByteBuffer;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J35: the service scans Android's Bluetooth adapter, reports the beacons it saw, sets its alarm. */
@RunWith(RobolectricTestRunner.class)
public class IBeaconServiceTest {

    /**
     * Registered on the server and written into the built advertisements, so both must use this
     * same value.
     */
    private static final UUID BEACON = UUID.fromString("e2c56db5-dffb-48d2-b060-d0f5a71096e0");

    /** An advertisement: a flags part, then the iBeacon's manufacturer part (Apple 0x004C, 0x02 0x15). */
    private static byte[] advertisement(UUID uuid, int major, int minor) {
        // The 9 header bytes, 16 UUID bytes, two 2-byte ids and one more byte fill 30 of the 31,
        // and the last stays 0; ByteBuffer writes big-endian, so major 40001 is stored as its low
        // 16 bits and reads back as 40001 only when taken unsigned.
        return ByteBuffer.allocate(31).put(new byte[]{2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) 0xc5).array();
    }

    @Test
    public void scanReportsBeaconsAndSetsTheAlarm() throws Exception {
        Host.server();
        WKUserInfo user = Host.loginAs(Host.mobile());
        // Major and minor are passed as strings here and must equal the values advertised below.
        Host.call("/debug/beacon", null, null, "uuid", BEACON.toString(), "major", "40001", "minor", "7",
                "content", "{\"title\":\"coffee\",\"type\":\"1\"}");
        Context app = RuntimeEnvironment.getApplication();
        // Both LE support and an enabled adapter are switched on before the service is created, so
        // they hold from its first command.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        // No flags, start id 1.
        Robolectric.buildService(IBeaconService.class).create().startCommand(0, 1);
        // The alarm is already set once the start command returns, before any scan result, so it
        // is checked right away.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The scan starts asynchronously; wait until a callback is registered, then take the only
        // one.
        Host.waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // The same beacon twice from one device at different signal levels, so the server is
        // expected to send one card for both sightings.
        scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, advertisement(BEACON, 40001, 7));
        scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -62, advertisement(BEACON, 40001, 7));
        // Another device with a different payload, which must add no card.
        scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:66"), -70, new byte[]{2, 1, 6, 3, 3, 0x0f, 0x18});

        // the server knows the beacon by "uuid,major,minor" and sends its card to the user's chat
        String session = Host.call("/chat/connect", null, null, "token", user.getToken())
                .replaceAll(".*\"session\":\"(\\w+)\".*", "$1");
        final String[] poll = new String[1];
        Host.waitFor(() -> (poll[0] = Host.call("/chat/poll", null, null, "session", session, "since", "0")).contains("WK:BeaconNtf"));
        // split gives one more piece than there are markers, so length minus 1 counts the
        // WK:BeaconNtf cards: exactly one despite two sightings.
        assertEquals(1, poll[0].split("WK:BeaconNtf").length - 1);
        // The scan must be stopped after reporting, leaving no callbacks.
        Host.waitFor(() -> shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void alarmRestartsTheServiceOnlyWhenLoggedIn() throws Exception {
        Host.server();
        Host.loginAs(Host.mobile());
        // With a user logged in, the receiver starts IBeaconService.
        new AlarmReceiver().onReceive(FindApp.app, new Intent());
        assertEquals(IBeaconService.class.getName(), shadowOf(FindApp.app).getNextStartedService().getComponent().getClassName());

        // After logging out, the same broadcast must start no service.
        FindApp.logOut();
        new AlarmReceiver().onReceive(FindApp.app, new Intent());
        assertNull(shadowOf(FindApp.app).getNextStartedService());
    }
}
