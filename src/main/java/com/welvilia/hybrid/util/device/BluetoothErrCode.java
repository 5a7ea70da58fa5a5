/*
 * Integer Bluetooth error codes paired with short message strings. Code 0 means success, and each
 * code from 10000 to 10009 names one failure. Each ERROR_n_MSG constant holds the text for code n.
 */
package com.welvilia.hybrid.util.device;

/**
 * @Description : 错误码
 */
public class BluetoothErrCode {

    /**
     * Codes and messages are linked only by their names, so a new code needs both a constant and a
     * matching _MSG string.
     */
    public static final int ERROR_0         = 0;
    public static final int ERROR_10000     = 10000;
    public static final int ERROR_10001     = 10001;
    public static final int ERROR_10002     = 10002;
    public static final int ERROR_10003     = 10003;
    public static final int ERROR_10004     = 10004;
    public static final int ERROR_10005     = 10005;
    public static final int ERROR_10006     = 10006;
    public static final int ERROR_10007     = 10007;
    public static final int ERROR_10008     = 10008;
    public static final int ERROR_10009     = 10009;

    /**
     * Messages are short lowercase English phrases; keep new ones in the same style.
     */
    public static final String ERROR_0_MSG      = "ok";
    public static final String ERROR_10000_MSG  = "not init";
    public static final String ERROR_10001_MSG  = "not available";
    public static final String ERROR_10002_MSG  = "no device";
    public static final String ERROR_10003_MSG  = "connection fail";
    public static final String ERROR_10004_MSG  = "no service";
    public static final String ERROR_10005_MSG  = "no characteristic";
    public static final String ERROR_10006_MSG  = "no connection";
    public static final String ERROR_10007_MSG  = "property not support";
    public static final String ERROR_10008_MSG  = "system error";
    public static final String ERROR_10009_MSG  = "system not support";

}
