package com.zj.zjdsp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.db.ZjDspDbManager;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.config.SdkSharedPreferences;
import com.zj.zjdsp.core.init.DspInit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.zj.zjdsp.server.AdServer;
import zj.xuitls.DbManager;

/** Starts the ad-server stand-in, initialises the SDK for a fresh application and gives an activity with a container. */
public abstract class AdSdkTestBase {
    protected final List<String> calls = new ArrayList<>();
    protected ZjDspAdError lastError;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void setUpSdk() throws Exception {
        AdServer.start();
        AdServer.reset();
        // The SDK's singletons outlive a test; let them open the new application's prefs and database.
        Object dbManager = clearSingleton(ZjDspDbManager.class);
        if (dbManager != null) {
            Field db = ZjDspDbManager.class.getDeclaredField("db");
            db.setAccessible(true);
            ((DbManager) db.get(dbManager)).getDatabase().close();
        }
        clearSingleton(SdkSharedPreferences.class);
        // Cleared so no token from an earlier test carries over into init.
        SdkConfig.token = null;
        DspInit.getSingleton().init(RuntimeEnvironment.getApplication(), "test-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Nulls the static "instance" field and returns its previous value, which is null if no
     * instance was made yet.
     */
    private static Object clearSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /** A listener that records the names of the methods called on it, and the last error passed. */
    protected <T> T record(Class<T> type) {
        // Every method returns null, so this only fits interfaces whose methods return void or an
        // object; a primitive return type would make the proxy throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null && args.length > 0 && args[args.length - 1] instanceof ZjDspAdError) {
                lastError = (ZjDspAdError) args[args.length - 1];
            }
            return null;
        }));
    }

    /** Runs the main looper until the stand-in server's answer has been handled. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Fails after 15 s. The short sleep lets the SDK's background threads reach the server,
        // and idling the looper then runs the callbacks they posted.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the ad server in time");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
