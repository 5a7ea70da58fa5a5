package com.ixlavik.qukuailian.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a presenter request, in the order they were put.
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps put order for the form body. A repeated key keeps its first position but
     * takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns the live map itself, so changes to it change these params.
     */
    public Map<String, String> get() {
        return params;
    }
}
