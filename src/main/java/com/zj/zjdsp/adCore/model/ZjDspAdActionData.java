/*
 * Serializable holder for what happens when an ad is clicked, filled from the ad's "click_action"
 * JSON object. Every field is read with getStringFrom, so a missing key leaves the field null. The
 * ad handlers read these fields, the WeChat handler using wechat_appid and wechat_mini_id.
 */
package com.zj.zjdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告点击后执行的操作，解析自 click_action
 */
public class ZjDspAdActionData extends ZjDspModel implements Serializable {

    /**
     * Constants for the values that the type field is compared against.
     */
    public static final String Action_H5         = "H5";
    public static final String Action_App        = "App";
    public static final String Action_Wechat_Mini = "Wechat_mini";


    public String type;
    public String schema;
    public String apk_url;

    public String universal_link;
    public String app_store;
    public String page;
    public String apk_file_name;
    public String package_name;
    public String wechat_appid;
    public String wechat_mini_id;

    public ZjDspAdActionData() {
    }

    /**
     * Package-private: only ZjDspAdItemData builds this from JSON. Each JSON key has the same
     * spelling as its field.
     */
    ZjDspAdActionData(JSONObject json) {
        type = getStringFrom(json, "type");

        schema = getStringFrom(json, "schema");
        universal_link = getStringFrom(json, "universal_link");
        app_store = getStringFrom(json, "app_store");
        page = getStringFrom(json, "page");
        apk_url = getStringFrom(json, "apk_url");
        apk_file_name = getStringFrom(json, "apk_file_name");
        package_name = getStringFrom(json, "package_name");
        wechat_appid = getStringFrom(json, "wechat_appid");
        wechat_mini_id = getStringFrom(json, "wechat_mini_id");
    }

}
