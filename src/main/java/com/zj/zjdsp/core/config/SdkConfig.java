/*
 * Holds the SDK's process-wide settings as static fields. load must run before setToken, because
 * it stores the context that setToken uses for saving. load also reads back the saved token.
 */
package com.zj.zjdsp.core.config;

import android.content.Context;

public class SdkConfig {


    public static void load(Context cxt){
        context=cxt;
        token = xToken = SdkSharedPreferences.getString(cxt,"token");
    }

    static public void setToken(String value) {
        // Keeps token and xToken equal and persists the value under "token".
        token = xToken = value;
        SdkSharedPreferences.setString(context,"token",value);
    }

    /**
     * Defaults used until other code overwrites them; appId and ver are copied into every report
     * item.
     */
    public static String zjAppId="00000000";
    public static String zjVer="0.0.0";
    public static String appId="111";
    public static String ver="0.0.0";
    public static String applicationID;
    public static String xToken="";
    public static String token;
    public static Context context;
}
