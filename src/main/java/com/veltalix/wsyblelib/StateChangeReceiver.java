/*
 * Watches Bluetooth adapter state changes for a WsyBleOperatorService. When the adapter turns off,
 * it broadcasts GATT_DISCONNECTED and stops any running scan. When it turns on, it only logs.
 */
package com.veltalix.wsyblelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StateChangeReceiver extends BroadcastReceiver {

    private WsyBleOperatorService service;


    StateChangeReceiver(WsyBleOperatorService bleService) {
        service = bleService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The adapter is fetched lazily here when the service has none yet, so later calls on
            // it are not made on null.
            if (service.bluetoothAdapter == null) {
                service.bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
                service.bluetoothAdapter = service.bluetoothManager.getAdapter();
            }

            // A missing EXTRA_STATE defaults to STATE_OFF and is handled as a switch-off.
            // Intermediate states such as turning on or off match neither branch and are ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_OFF) {
                service.sendBroadcastMessage(WsyBleUtility.GATT_DISCONNECTED, "蓝牙关闭");
                Log.e(service.tag, "蓝牙关闭");
                // stopScan is only called while a scan is running, guarded by the service's
                // scanning flag.
                if (service.scanning) {
                    service.stopScan();
                }
            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) {
                Log.e(service.tag, "蓝牙打开");
            }
        }
    }


}
