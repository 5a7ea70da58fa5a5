/*
 * Loads one reward video ad tied to a user and a reward description, then shows it on demand. The
 * setters fill userId, rewardName, rewardAmount and extra, which loadAd sends as request
 * parameters, so they must be set before loading. loadAdDataComplete renders the first item,
 * resets hasShow and reports the cached and loaded callbacks; showAD asks the renderer to play and
 * records whether it did, which hasShown returns.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspRewardVideoAdRender;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class ZjDspRewardVideoAd extends ZjDspAd {


    public ZjDspRewardVideoAd(Activity activity, ZjDspRewardVideoAdListener adListener, String zjPlaceId, String placeId) {
        super(activity, zjPlaceId, placeId);
        this.adType = "RewardVideo";
        this.adListener = adListener;
    }

    /**
     * 加载广告
     */
    public void loadAd() {

        HashMap<String, String> customAdParam = new HashMap<>();
        customAdParam.put("user_id", userId);
        // If encoding throws, for example on a null rewardName or extra, the puts after the
        // failing one are skipped silently and the request goes out without them.
        try {
            //中文编码
            customAdParam.put("reward_name", URLEncoder.encode(rewardName, "utf-8"));
            customAdParam.put("extra", URLEncoder.encode(extra, "utf-8"));
        } catch (Exception e) {

        }
        customAdParam.put("reward_amount", String.valueOf(rewardAmount));

        loadAdDataFromServer(customAdParam);
    }

    boolean hasShow;

    public boolean hasShown() {
        return hasShow;
    }

    public void showAD() {
        showAD(getActivity());
    }

    public void showAD(Activity activity) {
        if (adRender != null) {
            // Before a load succeeds adRender is null, so this does nothing and hasShown keeps its
            // last value.
            hasShow = adRender.showAd(activity);

        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    ZjDspRewardVideoAdRender adRender;

    ZjDspRewardVideoAdListener adListener;

    protected String userId = "defaultDspUserId";
    protected String rewardName = "默认奖励";
    protected int rewardAmount = 1;
    protected String extra = "";
    protected boolean volumeOn;



    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {
        adRender = new ZjDspRewardVideoAdRender(adItems.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        hasShow = false;
        if (adListener != null) {
            adListener.onRewardVideoAdVideoCached();
            adListener.onRewardVideoAdLoaded(this.tradeId);
        }
    }

    @Override
    protected void loadAdDataError(ZjDspAdError zjDspAdError) {
        if (adListener != null) {
            // Load failures reach the listener through onRewardVideoAdShowError.
            adListener.onRewardVideoAdShowError(zjDspAdError);

        }

    }


}
