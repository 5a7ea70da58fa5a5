/*
 * Builds a raw map in which the keys B8 and Y1 each map to an identical string.
 */
package com.welvilia.hybrid.jsbridge.control;

import java.util.HashMap;

public class DeviceType {

    public HashMap deviceMap = new HashMap();

    private String typeB8 = "B8";
    private String typeY1 = "Y1";

    public DeviceType() {

        deviceMap.put(typeB8, "B8");
        deviceMap.put(typeY1, "Y1");
    }
}
