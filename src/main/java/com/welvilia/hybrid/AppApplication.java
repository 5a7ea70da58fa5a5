/*
 * Application subclass that sets up third-party SDKs, a key-value store, image loading, downloads,
 * theming and a crash handler at startup. It also keeps a process-wide instance and tracks
 * activities. Lifecycle callbacks keep a list of created activities and a started-activity count;
 * when the count reaches zero, the app is marked inactive and the time is recorded. Resources are
 * forced back to default configuration whenever the font scale is not 1. Helpers build or start
 * QuickWebLoaderActivity for a URL.
 */
package com.welvilia.hybrid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.alibaba.security.realidentity.RPVerify;
import com.igexin.sdk.PushManager;
import com.jd.jdsdk.manager.JDManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.control.BaseThemeControl;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;
import com.welvilia.hybrid.manager.TaoBaoManager;
import com.welvilia.hybrid.util.CrashHandler;
import com.welvilia.hybrid.util.MySysSharedpreferences;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends MultiDexApplication {

    /**
     * Set once by initializeInstance in onCreate; getInstance throws until then.
     */
    private static AppApplication instance;
    //启动页的类名key
    private static final String LOGIN_CLASSNAME = "LOGIN_CLASSNAME";
    private static final String appKey = "YOUR_JD_APP_KEY";
    private static final String keySecret = "YOUR_JD_KEY_SECRET";

    private String loginClassName;
    public boolean ifSetTitle = false;
    public boolean enableGeTuiNotify = false;//标识是否开启个推通知
    public List<Activity> activityList = new ArrayList<Activity>();
    public boolean isWaittingQuit = false;

    public int titleColor;

    /**
     * Static, so the instance getter below and setWxApi share one value across the process.
     */
    public static IWXAPI mWxApi;
    public static void setWxApi(IWXAPI api){
        mWxApi = api;
    }
    public IWXAPI getmWxApi() {
        return mWxApi;
    }


    public static synchronized AppApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application未初始化");
        }
        return instance;
    }
    /**
     * Only the first call stores an instance; later calls are ignored.
     */
    public static synchronized void initializeInstance(AppApplication app) {
        if (instance == null) {
            instance = app;
        }
    }

    private static MMKV mmkv;
    /**
     * Relies on MMKV.initialize having run in onCreate before the first call; the default instance
     * is then cached.
     */
    public static MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaoBaoManager.init(this);
        RPVerify.init(this);
        JDManager.init(this, appKey, keySecret);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MMKV.initialize(this);

        // Registered after the SDK init calls above, so code those calls reach must not use
        // getInstance yet.
        initializeInstance(this);
        //设置线程的异常捕获器
        CrashHandler.getInstance().init();

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        //初始化下载
        FileDownloader.init(getApplicationContext());
        // Registered during onCreate, so activities created before this line are not counted or
        // listed.
        appLiveMonitor();

        BaseThemeControl.getInstance().initTheme(BaseThemeControl.getDefaultThemes());

        setEnableGeTuiNotify(
                MySysSharedpreferences.getBooleanPreferences(this, "enableGeTui"));

        MobSDK.init(this);
    }

    private void appLiveMonitor() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Counting starts and stops rather than creates gives a count of visible
                // activities; for example, two started and two stopped bring it to 0, marking the
                // app as in the background.
                mFinalCount++;
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
                if (mFinalCount == 0) {
                    // Nothing here sets isActive back to true when an activity starts again; that
                    // only happens through setActive.
                    isActive = false;
                    lastActiveTime = System.currentTimeMillis();
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities stay in this list from creation to destruction, whether or not they
                // are visible.
                activityList.add(activity);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font-scale reset before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, a system font scale of 1.3 triggers a reset to default configuration,
        // making fontScale 1.0, so text ignores the user's font size; setToDefaults also resets
        // every other configuration field.
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private int mFinalCount; //运行时activity数量, 为0表示应用退到后台
    /**
     * Static, so it is shared process-wide even though it is read and written through instance
     * methods.
     */
    private static boolean isActive = true; //是否为活动状态
    private long lastActiveTime;//上次退到后台的时间

    public boolean getIsActive() {
        return isActive;
    }

    public boolean setActive() {
        // Returns the value of the assignment, which is always true.
        return isActive = true;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }
    public ComponentName mComponentName;

    public Camera mCcamera = null;

    public void setEnableGeTuiNotify(boolean enableGeTuiNotify) {
        this.enableGeTuiNotify = enableGeTuiNotify;
    }

    public boolean getEnableGeTuiNotify() {
        return enableGeTuiNotify;
    }

    /**
     * 获取cid
     */
    public String getGeTuiCID() {
        // Returns the push SDK's client id for this app context.
        PushManager pushManager = PushManager.getInstance();
        return pushManager.getClientid(this);
    }

    /**
     * Returns the intent without starting it, so callers can add flags or start it from their own
     * activity.
     */
    public Intent getQuickWebLoaderIntent(String url) {
        Intent mintent = new Intent(this, QuickWebLoaderActivity.class);
        QuickBean bean = new QuickBean(url);
        mintent.putExtra("bean", bean);
        return mintent;
    }

    public void openNewWebview(String url){
        Intent it = new Intent(this, QuickWebLoaderActivity.class);
        QuickBean bean = new QuickBean(url);
        it.putExtra("bean", bean);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(it);
    }
}
