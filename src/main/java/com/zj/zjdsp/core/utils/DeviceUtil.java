/*
 * Collects device attributes into one string map for reporting. The identifier, brand, model,
 * screen size, OS version and language are read once and cached in a static map, while location is
 * written again on every call. Each empty value is replaced by a fixed placeholder so every key is
 * present. getDeviceSize and getLocation feed that map and can also be called on their own.
 */
package com.zj.zjdsp.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.zj.zjdsp.core.config.SdkConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {
    /**
     * Shared cache returned to every caller; a later call mutates this same map when it rewrites
     * location.
     */
    private static Map<String, String> info;

    public static Map<String, String> getInfo(Context context) {
        // Filled only on the first call, so later changes to brand, screen or locale are not
        // picked up while the static map lives.
        if (info == null){
            info = new HashMap<>();
            String mdid = DeviceIdUtil.getDeviceId(context);
            if (TextUtils.isEmpty(mdid)) { info.put("mdid", "default_deviceid");
            } else info.put("mdid", mdid);

            String device_brand = android.os.Build.BRAND;//手机品牌
            if (TextUtils.isEmpty(device_brand)) { info.put("device_brand", "default_device_brand");
            } else info.put("device_brand", device_brand);

            String model = android.os.Build.MODEL;// 手机型号
            if (TextUtils.isEmpty(model)) { info.put("model", "default_model");
            } else info.put("model", model);

            String screen_size = getDeviceSize(context);// 设备尺寸
            if (TextUtils.isEmpty(screen_size)) { info.put("screen_size", "default_800*1028");
            } else info.put("screen_size", screen_size);

            // The "Android " prefix means this string is never empty, so the placeholder branch
            // cannot be taken.
            String os_ver = "Android " + android.os.Build.VERSION.RELEASE;// 系统版本
            if (TextUtils.isEmpty(os_ver)) { info.put("os_ver", "default_10");
            } else info.put("os_ver", os_ver);

            String language = Locale.getDefault().getLanguage();// 设备语种，请使用ISO标准标签
            if (TextUtils.isEmpty(language)) { info.put("language", "default_zh");
            } else info.put("language", language);
        }
        // Outside the cache block, so location is rewritten on every call; since getLocation
        // returns "0.0000,0.0000", the value is never empty and that string is stored.
        String location = getLocation(context);// 获取地理位置
        if (TextUtils.isEmpty(location)) { info.put("location", "default_location");
        } else info.put("location", getLocation(context));

        return info;
    }

    /**
     * Depends on SdkConfig.context having been set, as DspInit.init does.
     */
    public static Map<String, String> getInfo() {
        return getInfo(SdkConfig.context);
    }

    /**
     * 获取设备尺寸，格式为 宽*高
     */
    public static String getDeviceSize(Context context){
        int widthPixels=-1;
        int heightPixels=-1;
        // From API 17, getRealMetrics gives the full display including system bars, so 1080 wide
        // and 2340 high yields "1080*2340"; a missing WindowManager yields "0*0", and older
        // versions use the resource display metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
                widthPixels = outMetrics.widthPixels;
                heightPixels = outMetrics.heightPixels;
                return widthPixels+"*"+heightPixels;
            } else return "0*0";
        } else {
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            return widthPixels+"*"+heightPixels;
        }
    }


    /**
     * 获取地理位置，当前始终返回默认值
     */

    public static String getLocation(Context context) {
        // This initial value is the one returned: the finally block returns it whether or not the
        // try body throws, and nothing in between assigns it.
        String location = "0.0000,0.0000";
        try {
            boolean fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (fine && coarse) {
                LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                String lastKnown = gps.getLongitude() + "," + gps.getLatitude();
            }
        } catch (Exception e) { }
        finally {
            return location;
        }
    }
}
