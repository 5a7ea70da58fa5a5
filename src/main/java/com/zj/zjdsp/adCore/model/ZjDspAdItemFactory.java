/*
 * Turns one ad response into a list of ad items. It reads the shared zjad_id and trade_id, stores
 * trade_id on the ZjDspAd, builds an item for each element of "ads", stamps the shared ids and the
 * caller's adId and adType onto it, and reports a load-success event for each item. A
 * JSONException stops parsing silently; items already added are kept, so the result may be partial
 * or empty but is never null.
 */
package com.zj.zjdsp.adCore.model;

import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.report.ZjDspReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjDspAdItemFactory {

    /**
     * 解析响应中的 ads 数组，生成广告条目列表
     */
    public static List<ZjDspAdItemData> loadItems(ZjDspAd dspAd,JSONObject json, String adId, String adType) {

        List<ZjDspAdItemData> itemList = new ArrayList<>();

        try {
            String zjad_id = json.getString("zjad_id");
            String trade_id = json.getString("trade_id");
            // Stored before "ads" is read, so tradeId is set even if the ads array is missing or
            // malformed.
            dspAd.tradeId = trade_id;

            JSONArray itemArray = json.getJSONArray("ads");

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemJson = itemArray.getJSONObject(i);
                ZjDspAdItemData item = new ZjDspAdItemData(itemJson);
                item.zjad_id = zjad_id;
                item.trade_id = trade_id;

                item.ad_id = adId;
                item.ad_type = adType;

                itemList.add(item);

                // One load event per item, sent only after the item has been parsed and added.
                ZjDspReport.eventReport(item, ZjDspReport.Event_Load, "SUCCESS");

            }
        } catch (JSONException e) {
        }


        return itemList;
    }
}
