/*
 * Serializable video details, filled from the "video" JSON object. url and cover are null when
 * absent. The int fields default to 0, so 0 means either a real zero or a missing or unreadable
 * value.
 */
package com.zj.zjdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 视频广告信息，解析自 video
 */
public class ZjDspAdVideoData extends ZjDspModel implements Serializable {

    public String url;
    public String cover;
    public int    duration;
    public int    file_size;
    public int    valid_duration;
    public int    skip_duration;

    public ZjDspAdVideoData() {
    }

    ZjDspAdVideoData(JSONObject json) {
        url = getStringFrom(json, "url");
        cover = getStringFrom(json, "cover");
        duration = getIntFrom(json, "duration", 0);
        file_size = getIntFrom(json, "file_size", 0);
        valid_duration = getIntFrom(json, "valid_duration", 0);
        skip_duration = getIntFrom(json, "skip_duration", 0);
    }

}
