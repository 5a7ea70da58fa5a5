/*
 * Serializable layout hints for showing an ad, filled from the "layout" JSON object. Every field
 * is a string read with getStringFrom, null when absent.
 */
package com.zj.zjdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告在终端显示的布局，解析自 layout
 */
public class ZjDspAdLayoutData extends ZjDspModel implements Serializable {

    public String content_edge;
    public String image_size;
    public String image_location;

    public String title_Size;
    public String title_Color;
    public String desc_Size;
    public String desc_Color;

    public ZjDspAdLayoutData() {
    }

    ZjDspAdLayoutData(JSONObject json) {
        content_edge = getStringFrom(json, "content_edge");

        image_location = getStringFrom(json, "image_location");
        image_size = getStringFrom(json, "image_size");

        // The JSON keys here are lowercase ("title_size"), while the card data reads mixed-case
        // keys such as "title_Size" for fields with the same names.
        title_Size = getStringFrom(json, "title_size");
        title_Color = getStringFrom(json, "title_color");
        desc_Size = getStringFrom(json, "desc_size");
        desc_Color = getStringFrom(json, "desc_color");


    }
}
