/*
 * Finds nearby iBeacons: the constructor takes the system Bluetooth adapter, getIBeacons starts an
 * LE scan, sleeps on the calling thread for the given time and then stops, and each advertisement
 * seen in between is parsed and kept once. isHasBluetooth should be checked before the other
 * calls, since the adapter is null when there is no Bluetooth service.
 */
package com.taltarel.find.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.taltarel.find.entity.IBeacon;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

/**
 * iBeacon 扫描: 用系统蓝牙适配器做一次限时的 BLE 扫描, 从广播数据中读出 iBeacon
 */
public class IBeaconUtilty {

    private final BluetoothAdapter adapter;

    public IBeaconUtilty(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isHasBluetooth(Context context) {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOpen() {
        return adapter.isEnabled();
    }

    /**
     * 扫描 scanMs 毫秒, 返回看到的 iBeacon, 同一个 (IBeacon.equals) 只算一次
     */
    public ArrayList<IBeacon> getIBeacons(int scanMs) throws InterruptedException {
        final ArrayList<IBeacon> beacons = new ArrayList<>();
        BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                IBeacon beacon = parse(scanRecord);
                if (beacon != null) {
                    beacon.bluetoothAddress = device.getAddress();
                    // The scan callback can run on a different thread than the sleeping caller, so
                    // the list is locked here and again when it is copied at the end.
                    synchronized (beacons) {
                        if (!beacons.contains(beacon)) {
                            beacons.add(beacon);
                        }
                    }
                }
            }
        };
        adapter.startLeScan(callback);
        try {
            Thread.sleep(scanMs);
        } finally {
            // Placed in finally so the scan stops even when the sleep is interrupted; the
            // InterruptedException still reaches the caller.
            adapter.stopLeScan(callback);
        }
        synchronized (beacons) {
            // A copy is returned so any callback still running cannot change what the caller
            // holds.
            return new ArrayList<>(beacons);
        }
    }

    /**
     * 广播数据由 [长度][类型][数据] 段组成; iBeacon 是厂商数据段 (类型 0xFF):
     * 4C 00 02 15, 16 字节 UUID, 2 字节 major, 2 字节 minor, 1 字节发射功率
     */
    private static IBeacon parse(byte[] record) {
        int i = 0;
        // The bound i + 26 keeps every byte an iBeacon match reads, up to i + 25, inside the
        // array.
        while (record != null && i + 26 < record.length) {
            int length = record[i] & 0xff;
            if (length == 0) {
                break;
            }
            if (length >= 26 && (record[i + 1] & 0xff) == 0xff && record[i + 2] == 0x4c && record[i + 3] == 0x00
                    && record[i + 4] == 0x02 && record[i + 5] == 0x15) {
                // For a record starting 02 01 06 1A FF 4C 00 02 15, the first segment has length
                // 2, so i moves to 3, where length 26 and the prefix match, and the 20 bytes from
                // index 9 hold UUID, major and minor.
                ByteBuffer data = ByteBuffer.wrap(record, i + 6, 20);
                IBeacon beacon = new IBeacon();
                beacon.proximityUuid = new UUID(data.getLong(), data.getLong()).toString();
                // Masking turns the signed short into 0 to 65535, so bytes FF FF give 65535 rather
                // than -1.
                beacon.major = data.getShort() & 0xffff;
                beacon.minor = data.getShort() & 0xffff;
                return beacon;
            }
            // Skips the length byte plus the segment it counts.
            i += length + 1;
        }
        return null;
    }
}
