/*
 * Holds the process-wide SDK entry point: init stores the app identifiers and context in
 * SdkConfig, initializes the xUtils layer and SdkConfig from that context, registers activity
 * lifecycle callbacks, then marks the SDK initialized. It also implements NetRequestListener,
 * where a 200 response stores the returned token through SdkConfig.setToken and both callbacks
 * clear isTasking. The context passed to either init must be the Application, since it is cast to
 * Application twice.
 */
package com.zj.zjdsp.core.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zj.zjdsp.adCore.assist.ZjDspActivityLifecycle;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.net.task.NetRequest;

import org.json.JSONObject;

import zj.xuitls.ex.HttpException;
import zj.xuitls.x;

public class DspInit implements NetRequest.NetRequestListener{
    private static DspInit instance = null;
    public boolean hasInit = false;
    public String appId;
    boolean isTasking;

    private DspInit() {}

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static DspInit getSingleton() {
        if (instance == null) {
            synchronized (DspInit.class) {
                if (instance == null) {
                    instance = new DspInit();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        SdkConfig.context = context;
        SdkConfig.appId = appId;
        x.Ext.init((Application) context);
        SdkConfig.load(context);
        ZjDspActivityLifecycle.registerActivityLifecycleCallbacks((Application) context);
        initFromServer();
    }

    /**
     * Same sequence as the two-argument init, and it also records the zjAppId and zjVer values.
     */
    public void init(Context context, String zjAppId, String zjVer, String appId) {
        SdkConfig.context = context;
        SdkConfig.appId = appId;
        SdkConfig.zjAppId = zjAppId;
        SdkConfig.zjVer = zjVer;
        x.Ext.init((Application) context);
        SdkConfig.load(context);
        ZjDspActivityLifecycle.registerActivityLifecycleCallbacks((Application) context);
        initFromServer();
    }

    /**
     * Only sets hasInit; no request is issued here.
     */
    private void initFromServer() {
        hasInit = true;
    }

    @Override
    public void onSuccess(int code, String msg, JSONObject data, String identifier) {
        if (code == 200) {
            hasInit = true;
            try {
                try {
                    // getString throws when the key is missing, and a null data throws a
                    // NullPointerException, so both cases land in the catch below and are only
                    // logged, leaving the token unchanged.
                    String token = data.getString("token");
                    if (token != null) {
                        Log.d("test", "DspInit.token received");
                        SdkConfig.setToken(token);
                    } else {
                        Log.d("test", "DspInit.token=null");
                    }
                } catch (Exception e){
                    Log.d("test", "DspInit.token.e="+e.toString());
                }
            } catch (Throwable throwable){
                throw throwable;
            }
        } else {
            Log.d("test", "DspInit.token.code="+code+",msg="+msg);
        }
        // Reached for any response code, so a non-200 reply also ends the task.
        isTasking = false;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d("main", "DspInit.onFailure.msg="+msg);
        isTasking = false;
    }
}
