/*
 * Application subclass that, on process start, configures the shared network manager with the API
 * host, the WeChat host and the log path, and keeps static handles to itself. getMmkv hands out
 * one lazily created default MMKV store. registerToWX reads the WeChat app ID from the manifest
 * meta-data key WXAppKey_VALUE and registers it with the WeChat SDK.
 */
package com.ixlavik.qukuailian;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valrabex.wrapper.ManagerConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.welvilia.hybrid.AppApplication;

public class WrapperApplication extends AppApplication {
    private static AppApplication instance;
    private static WrapperApplication wrapperApplication;
    private static MMKV mmkv;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set only here, so getInstance returns null until onCreate has run.
        instance = this;
        wrapperApplication = this;
        //配置baseHost,微信host，启用log
        ManagerConfig.getInstance().init(this)
                .setBaseHost(ApiConfig.HOST)//如果有api变化从这里改地址
                .setWxHost(AppConfig.WX_HOST)
                .initHttpClient()
                .setLogConfig(AppConfig.DEFAULT_LOG_PATH,false,false);
    }

    private void registerToWX() {
        String APP_ID = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            //从meta-data中取出我们的APP_ID

            APP_ID = (String) appInfo.metaData.get("WXAppKey_VALUE");
            mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
            // 将该app注册到微信
            mWxApi.registerApp(APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static MMKV getMmkv() {
        // Created on the first call and reused after that; MMKV.defaultMMKV needs MMKV to be
        // initialized beforehand.
        if (mmkv==null){
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv;
    }
}
