package com.welvilia.hybrid.config;

public class CommonConfig {

    /**
     * Debug logging switch.
     */
    public static boolean DEBUGLOG = true;

}
