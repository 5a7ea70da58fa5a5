/*
 * One ad item, built from one element of the response's "ads" array. The constructor reads the
 * flat fields through the lenient ZjDspModel helpers. It builds the card, video, action and layout
 * objects only when their JSON object is present, and copies the impression and click notice URL
 * lists. zjad_id, trade_id, ad_id and ad_type are not in the item JSON; ZjDspAdItemFactory sets
 * them after construction. The item and its nested types are Serializable, so the whole ad can be
 * passed as an intent extra.
 */
package com.zj.zjdsp.adCore.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZjDspAdItemData extends ZjDspModel implements Serializable {

    public  ZjDspAdVideoData     video;
    public  ZjDspAdCardData      adCard;
    public  ZjDspAdActionData    adAction;
    public  ZjDspAdLayoutData    adLayout;
    public String zjad_id;
    public String trade_id;
    public String ad_id;
    public String ad_item_id;

    public String ad_type;

    public String company_name;
    public String title;
    public String desc;
    public String logo;
    public String image;
    public String image_thumb;
    /**
     * Defaults to 5 when the JSON has no "valid_duration".
     */
    public int    valid_duration;
    /**
     * False when the key is absent.
     */
    public boolean areaEnable;

    /**
     * Left null, not empty, when the key is missing or the array has no elements.
     */
    public String[] impress_notice_urls;
    public String[] click_notice_urls;


    public ZjDspAdItemData() {
    }

    ZjDspAdItemData(JSONObject json) {
        ad_item_id = getStringFrom(json, "ad_item_id");
        //广告主名称
        company_name = getStringFrom(json, "company_name");
        title = getStringFrom(json, "title");
        desc = getStringFrom(json, "desc");
        logo = getStringFrom(json, "logo");
        image = getStringFrom(json, "image");
        image_thumb = getStringFrom(json, "image_thumb");

        valid_duration = getIntFrom(json, "valid_duration", 5);

        areaEnable = getBooleanFrom(json, "areaEnable");


        // Each nested object stays null when its key is missing or is not a JSON object, so
        // readers must null-check adCard, video, adAction and adLayout.
        JSONObject adCardData = getJSONObjectFrom(json, "card_info");

        if (adCardData != null) {
            adCard = new ZjDspAdCardData(adCardData);
        }

        JSONObject adVideoData = getJSONObjectFrom(json, "video");

        if (adVideoData != null) {
            video = new ZjDspAdVideoData(adVideoData);
        }

        JSONObject adActionData = getJSONObjectFrom(json, "click_action");

        if (adActionData != null) {
            adAction = new ZjDspAdActionData(adActionData);
        }

        JSONObject adLayoutData = getJSONObjectFrom(json, "layout");

        if (adLayoutData != null) {
            adLayout = new ZjDspAdLayoutData(adLayoutData);
        }

        // Each URL list has its own try, so a failure in the impression list does not stop the
        // click list. If reading an element throws, the array is already assigned and the later
        // slots stay null.
        try {
            JSONArray jsonArray = getJSONArrayFrom(json, "impress_notice_urls");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The raw array is logged under the tag "test".
                Log.d("test", "dspreport.jsonArray=" + jsonArray.toString());
                impress_notice_urls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    impress_notice_urls[i] = jsonArray.getString(i);
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray jsonArray1 = getJSONArrayFrom(json, "click_notice_urls");
            if (jsonArray1 != null && jsonArray1.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray1.toString());
                click_notice_urls = new String[jsonArray1.length()];
                for (int i = 0; i < jsonArray1.length(); i++) {
                    click_notice_urls[i] = jsonArray1.getString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }
    }

}
