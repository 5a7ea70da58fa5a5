/*
 * Client-side facade that binds the BLE operator service when constructed and turns cuff commands
 * into byte packets for it. The constructor passes the device type to the service in the bind
 * intent. Each command method repeats the same device-type check to pick one of two packet
 * layouts, builds the packet, and hands it to the service's writeCharacteristic. This class never
 * assigns operatorService itself, and connect and every command method except cuff_smartWarnInfo
 * check it for null, so those calls only log or return false until it is set.
 */
package com.veltalix.wsyblelib;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class WsyBleEntrance {
    String logTag = "wsylog1225" + ":WsyBleEntrance";
    WsyBleOperatorService operatorService;
    WsyBleUtility utility;

    private Context context;

    private String deviceType;

    /**
     * Created during field initialisation with a reference to this object, so it already exists
     * when the constructor passes it to bindService.
     */
    private ServiceConnection serviceConnection = new OperatorConnection(WsyBleEntrance.this);

    /**
     * Binds the service rather than starting it; BIND_AUTO_CREATE creates the service if needed,
     * and the device type travels as the DEVICE_TYPE extra that onBind reads. This constructor
     * leaves operatorService unset.
     */
    public WsyBleEntrance(Context context, String deviceType) {
        this.context = context;
        this.deviceType = deviceType;
        this.utility = new WsyBleUtility();

        Intent intent = new Intent(this.context, WsyBleOperatorService.class);
        intent.putExtra("DEVICE_TYPE", deviceType);
        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs the permission check before anything else, then forwards the address to the service,
     * which scans for that address; without a bound service it only logs.
     */
    public void connect(String address){
        new WsyBleUtility().checkBluetoothPermission(context);

        if (operatorService == null) {
            Log.e(logTag, "WsyBleOperatorService尚未绑定,请稍后再连接");
            return;
        }
        operatorService.connect(address );
    }

    /**
     * Requests the current reading. Layout 0 carries the current local date and minute, with the
     * year sent as an offset from 2000, so 2024 goes out as 24; layout 1 is a fixed 20-byte
     * command.
     */
    public boolean cuff_currentData(){
        byte[] packet = new byte[0];

        // 按设备型号选择指令格式
        int typeIndex;
        // The hash code and equals together pick the layout index: one hash gives 0, the other
        // gives 1, and any other type gives -1, which logs and leaves packet empty.
        int hashCode = deviceType.hashCode();
        if (hashCode != 2102) {
            if (hashCode == 2808 && deviceType.equals("")) {
                typeIndex = 1;
            } else {
                typeIndex = -1;
            }
        } else if (deviceType.equals("")) {
            typeIndex = 0;
        } else {
            typeIndex = -1;
        }

        switch (typeIndex) {
            case 0: {
                long currentTimestamp = System.currentTimeMillis();
                BleDateTime bleDateTime = new BleDateTime(currentTimestamp);

                packet = new byte[]{(byte) 0xAB, 0x00, 0x09, (byte) 0xFF, 0x51, (byte) 0x80
                        ,0x00,(byte) (bleDateTime.year-2000), (byte) bleDateTime.month, (byte) bleDateTime.day, (byte) bleDateTime.hour
                        , (byte) bleDateTime.minute};
                break;
            }
            case 1:
                packet = new byte[]{0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                break;
            default:
                Log.e(logTag, "没有传入设备型号device_type");
                break;
        }

        // Returns false while the service is unbound; otherwise returns the service's result,
        // which is also false when no GATT connection, service or characteristic is found.
        return operatorService != null && operatorService.writeCharacteristic(packet);

    }

    /**
     * Sends the phone's clock to the cuff in one of two forms, chosen by device type.
     */
    public boolean cuff_setTimeSync(){
        byte[] packet = new byte[0];

        // 按设备型号选择指令格式
        int typeIndex;
        int hashCode = deviceType.hashCode();
        if (hashCode != 2102) {
            if (hashCode == 2808 && deviceType.equals("")) {
                typeIndex = 1;
            } else {
                typeIndex = -1;
            }
        } else if (deviceType.equals("")) {
            typeIndex = 0;
        } else {
            typeIndex = -1;
        }

        switch (typeIndex) {
            case 0: {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;  // Month starts from 0
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                // The year goes out as two bytes, high byte first: 2024 is 0x07E8, so highYear is
                // 0x07 and the (byte) cast on year gives 0xE8.
                int highYear = (year >> 8) & 0xFF;

                packet = new byte[]{(byte) 0xAB, 0x00, 0x0B, (byte) 0xFF, (byte) 0x93, (byte) 0x80
                        ,0x00, (byte) highYear, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) minute,(byte) second };
                break;
            }
            case 1: {
                TimeZone defaultTimeZone = TimeZone.getDefault();
                // The offset is added so the count is in local seconds rather than UTC; at UTC+8
                // it adds 28,800,000 ms, which is 28,800 s.
                int timeZoneOffset = defaultTimeZone.getOffset(System.currentTimeMillis());
                int currentTimestamp =  (int)((Calendar.getInstance().getTimeInMillis()+timeZoneOffset)/1000);
                // Little-endian, low byte first: a value of 0x12345678 is sent as 78 56 34 12.
                byte[] bytes = {(byte) currentTimestamp, (byte) (currentTimestamp >> 8), (byte) (currentTimestamp >> 16), (byte) (currentTimestamp >>> 24)};
                packet = new byte[]{0x01, bytes[0], bytes[1], bytes[2], bytes[3], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                break;
            }
            default:
                Log.e(logTag, "没有传入设备型号device_type");
                break;
        }

        return operatorService != null && operatorService.writeCharacteristic(packet);
    }


    /**
     * Accepts 1 to 7 days; any other value logs and returns false before a packet is built.
     */
    public  boolean  cuff_historyData( int days){
        if(days<=0||days>7) {
            Log.e(logTag,"days参数只能为1到7的整数");
            return false;
        }
        byte[] packet = new byte[0];

        // 按设备型号选择指令格式
        int typeIndex;
        int hashCode = deviceType.hashCode();
        if (hashCode != 2102) {
            if (hashCode == 2808 && deviceType.equals("")) {
                typeIndex = 1;
            } else {
                typeIndex = -1;
            }
        } else if (deviceType.equals("")) {
            typeIndex = 0;
        } else {
            typeIndex = -1;
        }

        switch (typeIndex) {

            case 0: {
                long currentTimestamp = System.currentTimeMillis();
                // The product is computed in int arithmetic; at the maximum of 7 days it is
                // 604,800,000, which fits, so the range check also keeps it from overflowing. With
                // days = 2 the start moves back 172,800,000 ms.
                long targetTimestamp = currentTimestamp - days*24*3600*1000;
                BleDateTime bleDateTime = new BleDateTime(targetTimestamp);

                packet = new byte[]{(byte) 0xAB, 0x00, 0x09, (byte) 0xFF, 0x51, (byte) 0x80
                        ,0x00,(byte) (bleDateTime.year-2000), (byte) bleDateTime.month, (byte) bleDateTime.day, (byte) bleDateTime.hour
                        , (byte) bleDateTime.minute};
                break;
            }
            case 1:
                // This layout counts from zero, so days 1 to 7 are sent as 0 to 6.
                packet = new byte[]{0x10, (byte) (days-1), 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                break;
            default:
                Log.e(logTag, "没有传入设备型号device_type");
                break;
        }

        return operatorService != null && operatorService.writeCharacteristic(packet);

    }

    /**
     * typeIndex starts at 0, so only the other-hash case and the mismatch case need to set it; the
     * resulting index matches the other methods. Layout 0 sends an empty packet.
     */
    public boolean  cuff_find(){
        byte[] packet = new byte[0];

        // 按设备型号选择指令格式
        int typeIndex = 0;
        int hashCode = deviceType.hashCode();
        if (hashCode != 2102) {
            if (hashCode == 2808 && deviceType.equals("")) {
                typeIndex = 1;
            } else {
                typeIndex = -1;
            }
        } else if (!deviceType.equals("")) {
            typeIndex = -1;
        }

        switch (typeIndex) {
            case 0: {
                packet = new byte[]{};
                break;
            }
            case 1:
                packet = new byte[]{0x04, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                break;
            default:
                Log.e(logTag, "没有传入设备型号device_type");
                break;
        }

        return operatorService != null && operatorService.writeCharacteristic(packet);
    }

    public boolean cuff_smartWarnInfo(String jsonString){

        // getBytes with no argument uses the platform default charset.
        byte[] stringBytes = jsonString.getBytes();

        byte[] modifiedJson = new byte[]{};

        // The buffer is 8 bytes longer than the encoded string, so the string starts at offset 8;
        // a 20-byte string gives a 28-byte buffer.
        byte[] packet = new byte[stringBytes.length + 8];
        System.arraycopy(modifiedJson, 0, packet, 0, 8);

        // Append the original jsonString after the 8-byte header
        System.arraycopy(stringBytes, 0, packet, 8, stringBytes.length);

        // Each of the three writes sends an empty array, no write result is checked, and the
        // method returns true regardless.
        operatorService.writeCharacteristic(new byte[]{});
        operatorService.writeCharacteristic(new byte[]{});
        operatorService.writeCharacteristic(new byte[]{});
        return true;
    }



}
