/*
 * Android bound service that owns the BLE link. connect scans for one given address, stopScan
 * opens a GATT connection when the scan ends, and after that writeCharacteristic sends packets to
 * a single characteristic. onBind must run first, because it fills the static service and
 * characteristic UUIDs from the device type in the bind intent. These steps share state through
 * the scanning flag, the static timeout handler, scanResults, remoteDevice and gatt. Results reach
 * the app as local broadcasts, and the service registers a receiver for adapter state changes
 * while it is alive.
 */
package com.veltalix.wsyblelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WsyBleOperatorService extends Service {
    // debug
    String tag = "wsylog1217-1221-1223-1224" + ":WsyBleOperatorService";

    /**
     * Assigned in onBind; because they are static, every instance of the service shares the latest
     * values.
     */
    private static String serviceUuidString;
    private static String characteristicUuidString;
    private static String descriptorUuidString;
    private static String secondaryUuidString;
    public static UUID serviceUuid;
    static UUID characteristicUuid;
    public static UUID descriptorUuid;
    public static UUID secondaryUuid;

    /**
     * Static and bound to the main looper; connect creates it only when no scan is running, and
     * stopScan clears and nulls it.
     */
    private static Handler timeoutHandler = null;

    // 状态变量
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    boolean scanning;
    Boolean connected;
    ArrayList foundAddresses;
    private int connectionState;

    private ScanCallback scanCallback;
    private BluetoothLeScanner scanner;
    Map scanResults;

    private long createdAt;
    private ServiceBinder binder = new ServiceBinder(WsyBleOperatorService.this);
    /**
     * The scan is stopped, and a connection attempted, 20,000 ms after the scan starts.
     */
    private int scanTimeoutMillis = 20000;

    // 蓝牙设备相关变量
    private BluetoothDevice remoteDevice;

    // 工具库
    WsyBleUtility utility;

    /**
     * Registered in onCreate for adapter on/off changes and unregistered in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new StateChangeReceiver(WsyBleOperatorService.this);

    // 通过本地广播发送字节数据
    static void broadcastData(WsyBleOperatorService service, String action, byte[] data) {
        // Static, so callers holding a service reference can send raw bytes; receivers read them
        // from the data extra. Local broadcasts stay inside the app process.
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    final void sendBroadcastMessage(String action, String msg) {
        // Text counterpart of broadcastData, with the text in the msg extra.
        Intent intent = new Intent(action);
        intent.putExtra("msg", msg);
        LocalBroadcastManager.getInstance(WsyBleOperatorService.this).sendBroadcast(intent);
    }

    final void stopScan() {
        // Called by the scan timeout and by onDestroy. The stop-and-connect work runs only while a
        // scan is active and the adapter is on; the reset at the end runs on every call.
        utility.zeelog(tag, "运行stopScan", "");
        if (scanning && bluetoothAdapter != null
                && bluetoothAdapter.isEnabled() && scanner != null) {

            utility.zeelog(tag, "", "");
            scanner.stopScan(scanCallback);

            utility.zeelog(tag, "运行scanComplete", "");

            // An empty result map means the filtered scan saw nothing, and this is reported as a
            // disconnect broadcast.
            if (scanResults.isEmpty()) {
                sendBroadcastMessage(WsyBleUtility.GATT_DISCONNECTED, "没有搜索到蓝牙设备，mScanResults为空,请重试");
                utility.zeelog(tag, "没有搜索到蓝牙设备，mScanResults为空", "");
            } else {
                utility.zeelog(tag, "", "");
                Iterator it = foundAddresses.iterator();

                // Only the first found address is read, and only for logging; the connection goes
                // to the remoteDevice chosen in connect.
                if (it.hasNext()) {
                    String address = (String) it.next();

                    utility.zeelog(tag, "搜索完成，搜索到的设备地址是:" + address, "");

                    GattCallback callback = new GattCallback(this);
                    // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces
                    // LE on dual-mode devices; progress is delivered to GattCallback.
                    gatt = remoteDevice.connectGatt(this, false, callback, BluetoothDevice.TRANSPORT_LE);
                    if (gatt == null) {
                        Log.e(tag, "连接设备失败,connectGatt 为空");
                    } else {
                        utility.zeelog(tag, "正在连接设备" + address, "");
                    }
                }
            }
        }
        // 恢复初始状态
        if (timeoutHandler != null) {
            // Dropping pending callbacks keeps an earlier timeout from calling stopScan a second
            // time.
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        scanCallback = null;
        // Clearing the flag lets the next connect start a new scan.
        scanning = false;
        timeoutHandler = null;
    }

    public final void disconnect() {
        // The broadcast and connected = false happen even when there is no GATT object; close
        // releases the client after the disconnect.
        sendBroadcastMessage(WsyBleUtility.GATT_DISCONNECTED, "");
        utility.zeelog(tag, "准备断开,运行disconnectGattServer", "");

        connected = false;
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
        gatt.close();
    }

    public final void connect(String address) {

        // Reset on each call, so addresses from earlier scans do not carry over.
        foundAddresses = new ArrayList<>();

        if (bluetoothManager == null && bluetoothManager == null) {
            Log.e(tag, "");
            return;
        }
        if (bluetoothAdapter == null) {
            Log.e(tag, "");
            return;
        }
        if (address == null) {
            Log.e(tag, "device_mac为空");
            return;
        }

        remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            Log.e(tag, "getRemoteDevice失败");
            return;
        }


        // Asks the system whether this device already has a GATT link; if it does, the method
        // reports connected and skips scanning.
        connectionState = bluetoothManager.getConnectionState(
                remoteDevice, BluetoothProfile.GATT);
        utility.zeelog(tag, "mConnectionState of :" + address + "===" + connectionState, "");
        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            Log.e(tag, "STATE_CONNECTED蓝牙已经连接,无需再次连接" + address);
            sendBroadcastMessage(WsyBleUtility.GATT_CONNECTED, "STATE_CONNECTED蓝牙已经连接,无需再次连接");
            return;
        }

        if (!scanning) {
            // 设置过滤的扫描到的设备
            List<ScanFilter> scanFilters = new ArrayList<>();
            // Filtering on the address means the scan only reports that one device.
            ScanFilter scanFilter = new ScanFilter.Builder()
                    .setDeviceAddress(address) // 指定要筛选的设备ID
                    .build();
            scanFilters.add(scanFilter);

            // Low-power mode saves battery but discovers devices more slowly, and the 20 s timeout
            // has to cover that.
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .build();

            // A fresh map is handed to the callback for each scan; stopScan later checks it for
            // emptiness.
            scanResults = new HashMap<>();
            scanCallback = new ScanResultCallback(this, scanResults);
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null) {
                Log.e(tag, "蓝牙未打开,无法搜索");
                return;
            }

            scanner.startScan(scanFilters, scanSettings, scanCallback);

            scanning = true;
            // 启动超时处理程序来停止扫描
            timeoutHandler = new Handler(Looper.getMainLooper());
            // The connection attempt is made from stopScan when this timeout fires.
            timeoutHandler.postDelayed(() -> stopScan(), scanTimeoutMillis);
            Log.i(tag, "蓝牙设备搜索中...");
        } else {
            Log.e(tag, "蓝牙搜索中,请勿重复操作");
        }
    }

    public final boolean writeCharacteristic(byte[] packet) {
        // Needs a live gatt and the UUIDs set in onBind, and returns false at the first missing
        // piece. A true result only means the write was started; the outcome arrives later through
        // the GATT callback.
        utility.zeelog(tag, "运行write_bluetooth", "");

        if (gatt == null) {
            utility.zeelog(tag, "mGatt not found", "");
            return false;
        }

        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            utility.zeelog(tag, "service not found", "");
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            utility.zeelog(tag, "characteristic not found", "");
            return false;
        }

        characteristic.setValue(packet);
        boolean status = gatt.writeCharacteristic(characteristic);
        utility.zeelog(tag, "" + Arrays.toString(packet), "");
        utility.zeelog(tag, "" + status, "");
        return status;
    }

    // 生命周期
    @Override
    public IBinder onBind(Intent intent) {
        utility.zeelog(tag, "生命周期 WsyBleOperatorService onBind", "");

        // Reads the type that WsyBleEntrance placed in the bind intent.
        String DeviceType = intent.getStringExtra("DEVICE_TYPE");
        utility.zeelog(tag, "" + DeviceType, "");

        // 按设备型号选择UUID
        int typeIndex;
        // The index order is the reverse of WsyBleEntrance's: the hash that gives layout 1 there
        // gives 0 here. Only index 0 has its own case, so 1 and -1 both fall to default.
        int hashCode = DeviceType.hashCode();
        if (hashCode != 2102) {
            if (hashCode == 2808 && DeviceType.equals("")) {
                typeIndex = 0;
            } else {
                typeIndex = -1;
            }
        } else if (DeviceType.equals("")) {
            typeIndex = 1;
        } else {
            typeIndex = -1;
        }

        switch (typeIndex) {
            case 0: {
                serviceUuidString = "";
                characteristicUuidString = "";
                descriptorUuidString = "";
                break;
            }
            default:
                serviceUuidString = "";
                characteristicUuidString = "";
                descriptorUuidString = "";
                break;
        }
        secondaryUuidString = "";

        // Parsed on each bind into the static UUIDs that writeCharacteristic looks up.
        serviceUuid = UUID.fromString(serviceUuidString);
        characteristicUuid = UUID.fromString(characteristicUuidString);
        descriptorUuid = UUID.fromString(descriptorUuidString);
        secondaryUuid = UUID.fromString(secondaryUuidString);


        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化状态变量关键设备
        connected = false;
        // Manager and adapter are fetched once here; connect returns early if either is missing.
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        createdAt = System.currentTimeMillis();

        utility = new WsyBleUtility();

        utility.zeelog(tag, "生命周期 WsyBleOperatorService  onCreate", "");
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        utility.zeelog(tag, "生命周期 WsyBleOperatorService:onStartCommand", "");

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first; stopScan then does its scan work only if a scan is
        // still running, and disconnect closes any GATT connection.
        unregisterReceiver(stateReceiver);
        stopScan();
        disconnect();

        utility.zeelog(tag, "生命周期  WsyBleOperatorService  onDestroy", "");
        // Turns the start time into a lifetime: a service created at 1,000 and destroyed at 6,000
        // records 5,000 ms.
        createdAt = System.currentTimeMillis() - createdAt;
        DateFormat simpleDateFormat = new SimpleDateFormat("");
        utility.zeelog(tag, "" + simpleDateFormat.format(createdAt), "");
    }


    @Override
    public boolean onUnbind(Intent intent) {
        utility.zeelog(tag, "生命周期 WsyBleOperatorService onUnbind", "");
        // Returns the base result, which by default is false, so onRebind is not called on a later
        // bind.
        return super.onUnbind(intent);
    }
}
