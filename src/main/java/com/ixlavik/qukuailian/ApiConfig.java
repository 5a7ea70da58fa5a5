package com.ixlavik.qukuailian;

/**
 *   Api常量
 */
public class ApiConfig {

    /**
     * 主机
     */
    public static String HOST = System.getProperty("api.host", "https://api.example/");

    /**
     * Index接口
     */
    public static final String API_INDEX = "wsy_blockchain/web/index.php";

    /**
     * 用户协议
     */
    public static final String API_APP_USER_AGREEMENT = "wsy_blockchain/web/view/agreement.html?agree_type=1";

    /**
     * 隐私政策
     */
    public static final String API_APP_PRIVACY_AGREEMENT = "wsy_blockchain/web/view/agreement.html?agree_type=2";

}
