/*
 * Holds string keys for storing permission prompt state and the time of the last prompt.
 * PERMISSION_PROHIBITION_TIME works out to 1000*60*60*24*2 = 172,800,000 ms, which fits in int
 * before being widened to long. That field is static but not final, so it can be changed at
 * runtime.
 */
package com.welvilia.hybrid;

/**
 * 程序中的参数配置，包括权限相关的key，均定义为String常量
 */
public class HybridAppConfig {
    /**
     * Milliseconds after a permission rationale dialog before it may be shown again.
     */
    public static long PERMISSION_PROHIBITION_TIME = 1000*60*60*24*2;//禁止权限2天不能再次提示开启

    /**
     * The _STR and _TIME keys come in pairs, one for prompt state and one for the prompt time.
     */
    public static final String CAMERA_STR = "CAMERA_STR";
    public static final String CAMERA_TIME = "CAMERA_TIME";
    public static final String CAMERA = "CAMERA";

    /**
     * Has the same value as CALL_PHONE below, so both constants name one key.
     */
    public static final String CALL_PHONE_STR = "CALL_PHONE";
    public static final String CALL_PHONE_TIME = "CALL_PHONE_TIME";
    public static final String CALL_PHONE = "CALL_PHONE";

    /**
     * Unlike the camera and phone entries, the storage and phone-state keys have no plain
     * permission-name constant.
     */
    public static final String WRITE_EXTERNAL_STORAGE_STR = "WRITE_EXTERNAL_STORAGE_STR";
    public static final String WRITE_EXTERNAL_STORAGE_STR_TIME = "WRITE_EXTERNAL_STORAGE_STR_TIME";

    public static final String READ_EXTERNAL_STORAGE_STR = "READ_EXTERNAL_STORAGE_STR";
    public static final String READ_EXTERNAL_STORAGE_STR_TIME = "READ_EXTERNAL_STORAGE_STR_TIME";
    public static final String READ_PHONE_STATE_STR = "READ_PHONE_STATE_STR";
    public static final String READ_PHONE_STATE_STR_TIME = "READ_PHONE_STATE_STR_TIME";

}
