/*
 * Collects scan results into the service's shared maps and stops scanning as soon as any device is
 * reported. Single and batch results go through the same handler.
 */
package com.veltalix.wsyblelib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;
import java.util.Map;

final class ScanResultCallback extends ScanCallback {

    private WsyBleOperatorService service;

    ScanResultCallback(WsyBleOperatorService bleService, Map<String, BluetoothDevice> scanResults){
        service = bleService;
        // The caller's map becomes service.scanResults, so this callback and the service share one
        // map.
        service.scanResults = scanResults;

    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {

        handleScanResult(result);
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {

        // Each result in the batch calls stopScan again, since the handler stops the scan every
        // time.
        for (ScanResult result : results) {
            handleScanResult(result);
        }
    }

    @Override
    public final void onScanFailed(int errorCode) {

        Log.e(service.tag, "BLE Scan Failed with code " + errorCode);
    }

    private void handleScanResult(ScanResult result) {

        BluetoothDevice device = result.getDevice();
        String deviceName = device.getName();
        String deviceAddress = device.getAddress();

        // Keyed by address, so a repeat sighting replaces the earlier entry, while foundAddresses
        // gets the address appended each time.
        service.scanResults.put(deviceAddress, device);
        service.foundAddresses.add(deviceAddress);
        Log.w(service.tag,"搜索到设备" + deviceName+" MAC:"+deviceAddress);

        // The scan stops after the first handled result, so at most the first device is expected
        // per scan.
        service.stopScan();

    }
}
