/*
 * Turns a parameter map into a canonical query string by sorting its keys, and produces hex
 * digests of UTF-8 strings with MD5 or SHA-256.
 */
package com.zj.zjdsp.net.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signing helpers for report requests.
 */
public class ParamSec {

    /**
     * Entries sorted by key, joined as key=value&amp;key=value; values URL-encoded (UTF-8, null as "")
     * if urlEncode, keys lower-cased if keyToLower.
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        List<String> keys = new ArrayList<>(paraMap.keySet());
        // Keys are sorted in case-sensitive String order before lower-casing. For example, {b:"x
        // y", A:null} with both flags true becomes "a=&b=x+y".
        Collections.sort(keys);
        StringBuilder buff = new StringBuilder();
        try {
            for (String key : keys) {
                String value = paraMap.get(key) == null ? "" : paraMap.get(key);
                if (urlEncode) {
                    value = URLEncoder.encode(value, "utf-8");
                }
                // The separator goes only between entries, so an empty map gives "".
                if (buff.length() > 0) {
                    buff.append('&');
                }
                buff.append(keyToLower ? key.toLowerCase() : key).append('=').append(value);
            }
        } catch (UnsupportedEncodingException e) {
            // A failed encoding discards the whole string, not just one value.
            return "";
        }
        return buff.toString();
    }

    public static String getMD5(String str) {
        return digest("MD5", str);
    }

    public static String getSHA256StrJava(String str) {
        return digest("SHA-256", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff" rather than
                // "ffffffff". Two digits per byte give 32 characters for MD5 and 64 for SHA-256.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm yields an empty string instead of an exception.
            return "";
        }
    }
}
