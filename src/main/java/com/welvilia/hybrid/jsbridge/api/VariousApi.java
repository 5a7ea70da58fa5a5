package com.welvilia.hybrid.jsbridge.api;

import com.welvilia.hybrid.jsbridge.bridge.IBridgeImpl;

public class VariousApi implements IBridgeImpl {

    /**
     * Name this API is registered under on the bridge.
     */
    public static String RegisterName = "various";

}
