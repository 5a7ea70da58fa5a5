/*
 * Holds app-wide constants: the API, H5 and WeChat hosts, an app folder and log path on external
 * storage, and several string keys. Only the two path fields are computed at runtime; the others
 * are compile-time constants.
 */
package com.ixlavik.qukuailian;

import android.os.Environment;

import com.welvilia.hybrid.AppApplication;

import java.io.File;

public class AppConfig {

    //host
    public static final String HOST = "https://api.example/";//主机地址
    public static final String H5_HOST = "https://api.example/wsy_blockchain/web/h5_entrance.php";//主机地址
    public static final String WX_HOST = "https://api.weixin.qq.com/";//微信主机地址


    /**
     * Evaluated once, when the class is initialized; for a package named a.b this gives <external
     * storage>/a.b, and DEFAULT_LOG_PATH becomes <external storage>/a.b/log.
     */
    public static final String DEFAULT_APP_FOLDER = Environment.getExternalStorageDirectory() + File.separator + AppApplication.getInstance().getPackageName();//目录地址
    public static final String DEFAULT_LOG_PATH = DEFAULT_APP_FOLDER + File.separator + "log";//日志目录

    public static final boolean IS_WRAPPER_APPLICATION_INIT = false;

    //bugly
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    //version
    public static final String VERSION = "Version";

    //启动页引导持续的时间
    public static final String SPLASH_TIME = "splash_time";
    //启动页是否只是引导一次
    public static final String SPLASH_NUMBER = "splash_number";

    //业务
    //协议
    public static final String AGREEMENT = "agreement";
}
