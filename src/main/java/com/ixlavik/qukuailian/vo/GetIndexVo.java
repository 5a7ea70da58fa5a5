package com.ixlavik.qukuailian.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.io.Serializable;

/**
 * The launch config: platform 0/3 opens the web entrance, 1 the app's own ad (internal_json),
 * 2 the ad SDK's splash (juhe_json).
 */
public class GetIndexVo extends BaseVo {
    /**
     * Gson maps by field name, so these names must stay equal to the JSON keys.
     */
    public int platform;
    public InternalJsonDTO internal_json;
    public JuheJsonDTO juhe_json;

    public static class InternalJsonDTO {
        public int types;
        public String id;
        public String resource_url;
        public String jump_url;
        public int time;
        public String ad_time;
    }

    /**
     * Serializable, so every field added here must be serializable as well.
     */
    public static class JuheJsonDTO implements Serializable {
        public int day_limit;
        public String android_ad_id;
    }
}
