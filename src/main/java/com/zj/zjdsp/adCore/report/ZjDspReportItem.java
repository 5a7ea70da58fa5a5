/*
 * Describes one ad event as a row of the event_log table and carries the data sent to the report
 * endpoint. Building it from ad data stamps the SDK config, the ad ids, the event, the message,
 * the current time and a random guid, and saves the row at once. ZjDspReportRunnable reads
 * getParamMap for its POST body and calls reportSucceed on success, which deletes the row. A
 * failed upload therefore leaves its row stored.
 */
package com.zj.zjdsp.adCore.report;

import com.zj.zjdsp.adCore.db.ZjDspDbManager;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.net.security.ParamSec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import zj.xuitls.db.annotation.Column;
import zj.xuitls.db.annotation.Table;

/**
 * Each annotated field maps to a column of event_log; the annotation name, not the field name, is
 * the column name.
 */
@Table(name = "event_log")
public class ZjDspReportItem implements Serializable {

    /**
     * Random UUID string per item, separate from the database id.
     */
    @Column(name = "guid")
    private String guid;

    /**
     * Database-generated key, marked as the row id.
     */
    @Column(name = "id",autoGen = true,isId = true)
    private int id;

    @Column(name = "trade_id")
    private String trade_id;

    @Column(name = "zj_id")
    private String zj_id;

    @Column(name = "zj_ad_id")
    private String zj_ad_id;

    @Column(name = "ad_item_id")
    private String ad_item_id;

    @Column(name = "sdk_version")
    private String sdk_version;

    @Column(name = "ad_type")
    private String ad_type;

    @Column(name = "event")
    private String event;

    @Column(name = "message")
    private String message;

    /**
     * Creation time in epoch milliseconds, sent as its decimal string.
     */
    @Column(name = "times")
    private long times;

    /**
     * Leaves every field at its default; used where an item is filled through setters rather than
     * from ad data.
     */
    public ZjDspReportItem() {

    }

    /**
     * adItem must be non-null or the first field read throws before anything is saved. save() is
     * the last step, so the stored row has every field set.
     */
    ZjDspReportItem(ZjDspAdItemData adItem, String event, String msg) {
        this.setSdk_version(SdkConfig.ver);
        this.setZj_id(SdkConfig.appId);
        this.setTrade_id(adItem.trade_id);
        this.setZj_ad_id(adItem.ad_id);
        this.setAd_item_id(adItem.ad_item_id);
        this.setAd_type(adItem.ad_type);
        this.setEvent(event);
        this.setMessage(msg);
        this.setTimes(System.currentTimeMillis());
        this.setGuid(UUID.randomUUID().toString());
        this.save();
    }

    /**
     * Called from the upload's success callback; removes this item's row from the database.
     */
    public void reportSucceed() {
        ZjDspDbManager.shared().delete(this);
    }

    private void save() {
        ZjDspDbManager.shared().save(this);
    }

    /**
     * Builds the nine report fields, then signs them. ParamSec.formatUrlMap joins the map into one
     * string, getMD5 hashes it, and getSHA256StrJava hashes that result. The result goes in as
     * "sign". Because sign is added after hashing, it is not part of its own input. Times becomes
     * text through string concatenation, e.g. 1500 gives "1500".
     */
    public Map<String, String> getParamMap() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("zj_id", this.getZj_id());
        mapParams.put("zj_ad_id", this.getZj_ad_id());
        mapParams.put("ad_item_id", this.getAd_item_id());
        mapParams.put("sdk_version", this.getSdk_version());
        mapParams.put("ad_type", this.getAd_type());
        mapParams.put("event", this.getEvent());
        mapParams.put("message", this.getMessage());
        mapParams.put("trade_id",this.getTrade_id());
        mapParams.put("times", "" + this.getTimes());
        String querySortStr =ParamSec.formatUrlMap(mapParams,true,true);
        querySortStr =ParamSec.getSHA256StrJava(ParamSec.getMD5(querySortStr));
        mapParams.put("sign",querySortStr);
        return mapParams;
    }

    @Override
    public String toString() {
        // Shows no field values, so logging an item reveals nothing about it.
        return "====";
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getZj_id() {
        return zj_id;
    }

    public void setZj_id(String zj_id) {
        this.zj_id = zj_id;
    }

    public String getZj_ad_id() {
        return zj_ad_id;
    }

    public void setZj_ad_id(String zj_ad_id) {
        this.zj_ad_id = zj_ad_id;
    }

    public String getAd_item_id() {
        return ad_item_id;
    }

    public void setAd_item_id(String ad_item_id) {
        this.ad_item_id = ad_item_id;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
