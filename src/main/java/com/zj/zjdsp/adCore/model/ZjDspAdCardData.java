/*
 * Serializable card shown with an ad, filled from the "card_info" JSON object. The four text
 * fields are read with the strict getString, and the rest with the lenient helpers.
 */
package com.zj.zjdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片信息，解析自 card_info
 */
public class ZjDspAdCardData extends ZjDspModel implements Serializable {

    public String title;
    public String desc;
    public String image_log;
    public String button_text;
    public int    show_time;

    public String title_Size;
    public String title_Color;
    public String desc_Size;
    public String desc_Color;

    public ZjDspAdCardData() {
    }

    ZjDspAdCardData(JSONObject json) {
        // One try covers every assignment, so a missing strict key stops parsing there. For
        // example, without "image_log", title and desc are set, but button_text, show_time and the
        // four style fields keep null or 0.
        try {
            title = json.getString("title");
            desc = json.getString("desc");
            image_log = json.getString("image_log");
            button_text = json.getString("button_text");
            show_time = getIntFrom(json, "show_time", 0);
            title_Size = getStringFrom(json, "title_Size");
            title_Color = getStringFrom(json, "title_Color");
            desc_Size = getStringFrom(json, "desc_Size");
            desc_Color = getStringFrom(json, "desc_Color");
        } catch (JSONException e) {
        }
    }

}
