/*
 * Static configuration read by other code: welcome-screen and bottom-bar switches, a User-Agent
 * fragment, a local-web flag, and fixed server page and API base URLs. The flags are mutable
 * statics, so a change made anywhere is seen by every later reader.
 */
package com.ixlavik.qukuailian;

/**
 * 类说明：配置信息
 *
 */
public class Configure {

    /**
     * 是否有欢迎界面
     */
    public static boolean ifHaveWelcome = false;
    public static int welcomeCount = 3;

    /**
     * 是否底部有导航
     */
    public static boolean ifHaveNbBar = false;

    /**
     * User-Agent
     */
    public static String USER_AGENT = ";blockchain_app;wsycloud_header_android;header_not_margin_top";

    /**
     * 是否显示本地网页
     */
    public static boolean ifLocalWeb = false;


    /**
     * 获取服务器地址
     *
     * @return
     */
    public static String getServerUrl() {
        return "https://api.example/wsy_blockchain/web/view/blockchain/dist/index.html#/Index";
    }

    /**
     * 获取服务器接口地址
     *
     * @return
     */
    public static String getRequestUrl() {
        return "https://api.example/wsy_blockchain/web/";
    }

    /**
     * 获取应用宝渠道
     * @return
     */
    public static String getYYBChannelID(){
        // Returns an empty string, so callers get no channel ID.
        return "";
    }
}
