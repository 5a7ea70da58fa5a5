/*
 * Drives WsyBleOperatorService on Robolectric's Bluetooth shadows with an enabled adapter.
 * connect(MAC) starts an LE scan; a test then advances the main looper clock, feeds a scan result
 * into the shadow scanner's callback, turns the adapter off or destroys the service. Outcomes are
 * read from the local broadcasts collected in heard, the scanner's active scans and the GATT
 * connections on the shadow device.
 */
package com.veltalix.wsyblelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class WsyBleOperatorServiceTest {
    private static final String MAC = "00:11:22:33:AA:BB";
    /**
     * Each entry is the broadcast action, a space and its "msg" extra.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;
    private ServiceController<WsyBleOperatorService> controller;
    private WsyBleOperatorService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        IntentFilter filter = new IntentFilter(WsyBleUtility.GATT_CONNECTED);
        filter.addAction(WsyBleUtility.GATT_DISCONNECTED);
        // Only local broadcasts of the two GATT actions are recorded, and the receiver is in place
        // before the service is created.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("msg"));
            }
        }, filter);
        // Only created, not started or bound; the tests call the service directly.
        controller = Robolectric.buildService(WsyBleOperatorService.class).create();
        service = controller.get();
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /**
     * Runs every main looper task that falls due within the given seconds, which is how the scan
     * timeout is reached.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void noDeviceWithinTimeoutBroadcastsDisconnected() {
        service.connect(MAC);
        assertEquals(1, scanner().getActiveScans().size());
        // The timeout is 20 seconds: nothing is heard after 19, the disconnected broadcast with
        // its message comes at 20, and the scan is stopped.
        idleFor(19);
        assertEquals(Collections.emptyList(), heard);
        idleFor(1);
        assertEquals(Collections.singletonList(WsyBleUtility.GATT_DISCONNECTED + " 没有搜索到蓝牙设备，mScanResults为空,请重试"), heard);
        assertTrue(scanner().getActiveScans().isEmpty());
    }

    /** Starts a scan for MAC and lets the scanner report that device. */
    private BluetoothDevice connectAndFind() {
        service.connect(MAC);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // Delivers one match for the device, with an RSSI of -50, to the first active scan's
        // callback.
        scanner().getActiveScans().get(0).scanCallback()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        return device;
    }

    @Test
    public void foundDeviceGetsConnectedAndTheTimeoutIsDropped() {
        BluetoothDevice device = connectAndFind();
        assertTrue(scanner().getActiveScans().isEmpty());
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        // A second scan started before the first one's 20 s are up must get its own full 20 s.
        idleFor(10);
        service.connect(MAC);
        // The second scan started at 10 s, so at 10 + 15 = 25 s the first deadline (20 s) is past
        // but the second (30 s) is not: that scan must still run and nothing may be broadcast.
        idleFor(15);
        assertEquals(1, scanner().getActiveScans().size());
        assertTrue(heard.toString(), !heard.toString().contains(WsyBleUtility.GATT_DISCONNECTED));
    }

    @Test
    public void adapterTurnedOffBroadcastsBluetoothClosed() {
        service.connect(MAC);
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // 30 seconds is past the 20 second scan timeout, so the single broadcast also shows that
        // turning Bluetooth off cancels the pending timeout.
        idleFor(30);
        assertEquals(Collections.singletonList(WsyBleUtility.GATT_DISCONNECTED + " 蓝牙关闭"), heard);
        // Connecting while Bluetooth is off finds no LE scanner and starts nothing.
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        service.connect(MAC);
        assertFalse(service.scanning);
    }

    @Test
    public void destroyClosesTheConnectionAndStopsTheScan() {
        BluetoothDevice device = connectAndFind();
        // Starts a second scan, so destroy has both an open GATT and an active scan to end.
        service.connect(MAC);
        controller.destroy();
        assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
        assertTrue(scanner().getActiveScans().isEmpty());
        // Forgets what was broadcast before destroy; in the next 30 seconds no timeout may fire.
        heard.clear();
        idleFor(30);
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void entranceCallsBeforeTheServiceIsBoundDoNothing() {
        // The activity is set up but the entrance is not yet bound to the service, so connect must
        // start no scan and cuff_currentData must return false.
        WsyBleEntrance entrance = new WsyBleEntrance(
                Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "");
        entrance.connect(MAC);
        assertFalse(entrance.cuff_currentData());
        assertTrue(scanner().getActiveScans().isEmpty());
    }
}
