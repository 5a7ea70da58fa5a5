package com.welvilia.hybrid.util.security;

import com.zj.zjdsp.net.security.ParamSec;

public class MD5Util {

    /** The MD5 of the UTF-8 bytes as 32 lower-case hex characters. */
    public static String MD5(String str) {
        // An empty string comes back when MD5 is unavailable.
        return ParamSec.getMD5(str);
    }
}
