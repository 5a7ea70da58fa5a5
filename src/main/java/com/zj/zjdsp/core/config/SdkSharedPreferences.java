/*
 * Wraps one private SharedPreferences file for string values. The static helpers go through a
 * lazily created singleton that keeps the Context from its first call. Reads and writes open the
 * file through getShare, which caches it once a context is available.
 */
package com.zj.zjdsp.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zj.zjdsp.core.init.DspInit;

public class SdkSharedPreferences {
    private static final String SharedPreferencesTag = "HZ_ZJ_DSP_Config";
    private static SdkSharedPreferences instance = null;



    public static void setString(Context context,String key,String value) {
        shared(context).setValueWithKey(key, value);
    }

    public static String getString(Context context,String key) {
        return   shared(context).getValueWithKey(key);
    }


    /**
     * Only the first call's context is kept; context arguments on later calls are ignored.
     */
    public static SdkSharedPreferences shared(Context context) {
        if (instance == null) {
            synchronized (DspInit.class) {
                if (instance == null)
                    instance = new SdkSharedPreferences(context);
            }
        }
        return instance;
    }


    public void setValueWithKey(String key, String value) {
        // A null key is ignored, and a null value is stored as "". commit writes synchronously.
        if (key != null) {
            SharedPreferences sharedPreferences = getShare(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value == null ? "" : value);
            editor.commit();
        }
    }


    /**
     * A missing key yields "". If getShare returns null, the NullPointerException is caught and
     * the method returns null.
     */
    public String getValueWithKey(String key) {
        SharedPreferences share = getShare(context);
        try {
            return share.getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    Context context;

    private SdkSharedPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences share;

    /**
     * Caches the first SharedPreferences it opens; with a null context or a failed open it returns
     * null and tries again on the next call.
     */
    private SharedPreferences getShare(Context context) {
        if (share == null) {
            if (context != null) {
                try {
                    share = context.getSharedPreferences(SharedPreferencesTag, Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
            }
        }
        return share;
    }
}
