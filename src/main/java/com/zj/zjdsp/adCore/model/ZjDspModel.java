/*
 * Base class for the model types. It gives lenient JSON readers that check has(name) and return a
 * default when the key is missing or the library getter throws JSONException, so constructors
 * built on them never see a JSON exception. The defaults are false for booleans, null for strings,
 * objects and arrays, and a value the caller supplies for ints.
 */
package com.zj.zjdsp.adCore.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 JSONObject 中按 key 取值的辅助方法，key 不存在或类型不符时返回默认值
 */
public class ZjDspModel {

    /**
     * For example, areaEnable becomes false when the key is absent.
     */
    protected boolean getBooleanFrom(JSONObject json, String name) {
        return getBooleanFrom(json, name, false);
    }

    protected boolean getBooleanFrom(JSONObject json, String name, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            if (json.has(name)) {
                value = json.getBoolean(name);
            }
        } catch (JSONException e) {
        }
        return value;
    }
    protected String getStringFrom(JSONObject json, String name) {
        return getStringFrom(json, name, null);
    }

    /**
     * The caller's default is returned unchanged whenever the key is missing or getString throws.
     */
    protected String getStringFrom(JSONObject json, String name, String defaultValue) {
        String value = defaultValue;
        try {
            if (json.has(name)) {
                value = json.getString(name);
            }
        } catch (JSONException e) {
        }
        return value;
    }


    /**
     * For example, getIntFrom(json, "valid_duration", 5) yields 5 when the key is absent and the
     * parsed number when it is present and readable.
     */
    protected int getIntFrom(JSONObject json, String name, int defaultValue) {
        int value = defaultValue;
        try {
            if (json.has(name)) {
                value = json.getInt(name);
            }
        } catch (JSONException e) {
        }
        return value;
    }


    /**
     * Returns null rather than an empty object, which is how callers such as ZjDspAdItemData
     * decide whether to build a nested model.
     */
    protected JSONObject getJSONObjectFrom(JSONObject json, String name) {
        JSONObject value = null;
        try {
            if (json.has(name)) {
                value = json.getJSONObject(name);
            }
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Returns null on a missing or non-array value, so callers check for null before calling
     * length().
     */
    protected JSONArray getJSONArrayFrom(JSONObject json, String name) {
        JSONArray jsonArray = null;
        try {
            if (json.has(name)) {
                jsonArray = json.getJSONArray(name);
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }


}
