/*
 * Holds the broadcast action names used across the library, a Bluetooth readiness check, a
 * level-switched logger and a byte-to-hex formatter. checkBluetoothPermission must be given an
 * AppCompatActivity, because it casts the context and stores it to start activities and request
 * permissions.
 */
package com.veltalix.wsyblelib;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class WsyBleUtility {
    public static final String GATT_CONNECTED = "com.veltalix.GATT_CONNECTED";
    public static final String GATT_DISCONNECTED = "com.veltalix.GATT_DISCONNECTED";
    public static final String DATA_AVAILABLE = "com.veltalix.DATA_AVAILABLE";

    private AppCompatActivity activity;
    private String logTag = "wsylog1223:WsyBleUtility";
    private Boolean logEnabled = false;

    /**
     * 授权
     */
    public boolean checkBluetoothPermission(Context ctx) {
        // A context that is not an AppCompatActivity fails this cast with ClassCastException.
        activity = (AppCompatActivity) ctx;
        BluetoothManager bleManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bta = bleManager.getAdapter();
        // A missing or disabled adapter launches the system enable prompt with request code 1 and
        // returns false, so the location check is not reached on this call.
        if (bta == null || !bta.isEnabled()){
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableIntent, 1);
            zeelog(logTag,"Requested user enables Bluetooth. Try starting the scan again.", "e");
            return false;
        }

        // Returns true only when the adapter is on and fine location is granted; otherwise it
        // requests the permission with request code 2 and returns false, leaving the caller to
        // retry.
        boolean hasLocationPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!hasLocationPermission) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},2);
            return false;
        }

        return true;
    }

    /**
     * log
     * @param tag 日志标签
     * @param msg 日志内容
     * @param level 级别：i、d、e、w、v，其他按e输出
     */
    public void zeelog(String tag,String msg,String level) {

        // Nothing is written unless logEnabled is true.
        if(logEnabled){

            // Levels are matched exactly, so "I" or null-free unknown strings fall to the default
            // and log as error.
            switch (level) {
                case "i":
                    Log.i(tag, msg);
                    break;
                case "d":
                    Log.d(tag, msg);
                    break;
                case "w":
                    Log.w(tag, msg);
                    break;
                case "v":
                    Log.v(tag, msg);
                    break;
                case "e":
                default:
                    Log.e(tag, msg);
                    break;
            }

        }

    }

    /**
     * 把数组转成HEX字符串
     */
    public static String bytesToHexString(byte[] bytes){
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i=0; i < bytes.length; i++) {
            // Masking turns a negative byte into 0..255, so -1 becomes ff rather than ffffffff.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded, giving two uppercase digits plus a trailing space
            // per byte, for example {0x0A, -1} gives "0A FF ".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase() + " ");
        }
        return stringBuilder.toString();
    }

}
