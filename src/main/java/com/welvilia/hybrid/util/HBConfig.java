package com.welvilia.hybrid.util;

/**
 * Settings the app hands to the hybrid layer at launch: USER_AGENT is appended to the web view's
 * user agent.
 */
public class HBConfig {
    /**
     * Null until set; settingWebView leaves the user agent alone while this is null.
     */
    public static String USER_AGENT;
    public static String OPEN_MAIN;
    public static String SERVER_URL;
}
