/*
 * Receives GATT events for a WsyBleOperatorService and drives its connection flow. A successful
 * connect marks the service connected, broadcasts GATT_CONNECTED and starts service discovery.
 * Discovery then subscribes to notifications on the service's fixed characteristic, and each
 * notification's bytes are rebroadcast as DATA_AVAILABLE. Any non-success connection status, a
 * reported disconnect or a failed characteristic write hands off to service.disconnect().
 */
package com.veltalix.wsyblelib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {

    /**
     * Shared with the service; every callback reads its tag and logger and writes back its
     * connected flag.
     */
    private WsyBleOperatorService service;

    GattCallback(WsyBleOperatorService bleService) {
        service = bleService;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        // 将状态记录到日志中
        service.utility.zeelog(service.tag, "运行 onConnectionStateChange:status:" + status + ":newState:" + newState, "i");
        // The status is checked before newState, so a failed status disconnects even when newState
        // says connected; this branch only adds a log line before doing so.
        if (status == BluetoothGatt.GATT_FAILURE)
        {
            service.utility.zeelog(service.tag,"onConnectionStateChange status =BluetoothGatt.GATT_FAILURE ","i");
            service.disconnect();
            return;
        }

        //设备异常的时候走这里
        if (status != BluetoothGatt.GATT_SUCCESS)
        {
            service.disconnect();
            return;
        }

        //开启监听
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            // The flag is set before discovery starts, so the service reports connected before
            // notifications are enabled.
            service.connected = true;
             service.utility.zeelog(service.tag,"连接设备成功","i");
            // 广播连接更新。
            service.sendBroadcastMessage(WsyBleUtility.GATT_CONNECTED,"连接成功");

            // Discovery runs asynchronously; its result arrives in onServicesDiscovered below,
            // which completes the subscription.
            gatt.discoverServices();

        //关闭监听
        }else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            service.disconnect();
        }

    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        service.utility.zeelog(service.tag,"运行onServicesDiscovered","i");
        // A failed discovery status is ignored, so no subscription happens and no DATA_AVAILABLE
        // broadcasts will follow.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService gattService = gatt.getService(WsyBleOperatorService.serviceUuid);
            // A missing service or characteristic only logs and returns; the link stays open but
            // nothing is subscribed.
            if (gattService == null) {
                Log.e(service.tag,"service not found   from  onServicesDiscovered");
                return;
            }

            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(WsyBleOperatorService.characteristicUuid);
            if (characteristic == null) {
                Log.e(service.tag,"characteristic not found    from  onServicesDiscovered");
                return;
            }

            // Enabling notification locally is not enough on its own; the peer only starts sending
            // once the descriptor write below is done.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(WsyBleOperatorService.descriptorUuid);
            // ENABLE_NOTIFICATION_VALUE is written into the descriptor, and writeDescriptor sends
            // it to the peer to switch notifications on.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        service.utility.zeelog(service.tag,"运行  onCharacteristicChanged","i");
        super.onCharacteristicChanged(gatt, characteristic);
        final byte[] value = characteristic.getValue();
        // Empty payloads are dropped, so receivers of DATA_AVAILABLE always get at least one byte.
        if (value.length > 0 ) {
            WsyBleOperatorService.broadcastData(service, WsyBleUtility.DATA_AVAILABLE, value);
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        service.utility.zeelog(service.tag,"onCharacteristicRead received: " + status,"d");
        // Reads are only logged; a read result is neither broadcast nor stored.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.utility.zeelog(service.tag,"onCharacteristicRead" + characteristic,"i");
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        super.onCharacteristicWrite(gatt, characteristic, status);

        service.utility.zeelog(service.tag,"运行 onCharacteristicWrite","i");
        // A successful write is only logged, while any other status drops the connection through
        // service.disconnect().
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.utility.zeelog(service.tag,"Characteristic written successfully","i");

        } else {
            Log.e(service.tag,"Characteristic write unsuccessful, status: " + status);

            service.disconnect();
        }
    }



}
