package com.welvilia.hybrid.config;

public class CommonConfig {

    /**
     * Public and not final, so it can be changed at runtime.
     */
    public static boolean DEBUGLOG = true;

}
