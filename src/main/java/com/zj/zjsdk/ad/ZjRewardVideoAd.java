/*
 * An adapter around ZjDspRewardVideoAd, registered as its listener, forwards load, show and user
 * id to it. DSP callbacks are translated to the app listener, with errors wrapped in ZjAdError.
 * The user id is kept here so reward callbacks can return it.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * Reward video ad of the app's ad API; the position id is used as both the aggregator and the DSP place id.
 */
public class ZjRewardVideoAd implements ZjDspRewardVideoAdListener {

    private final ZjRewardVideoAdListener listener;
    private final ZjDspRewardVideoAd dspAd;
    /**
     * Stays null if setUserId is never called, and reward callbacks then pass null.
     */
    private String userId;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.listener = listener;
        dspAd = new ZjDspRewardVideoAd(activity, this, posId, posId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // The id is kept locally and also handed to the DSP ad.
        dspAd.setUserId(userId);
    }

    public void loadAd() {
        dspAd.loadAd();
    }

    public void showAD() {
        dspAd.showAD();
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        listener.onZjAdVideoCached();
    }

    @Override
    public void onRewardVideoAdLoaded(String tradeId) {
        listener.onZjAdLoaded(tradeId);
    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError error) {
        listener.onZjAdShowError(new ZjAdError(error));
    }

    @Override
    public void onRewardVideoAdShow() {
        // One DSP show event produces two app callbacks, show first and then expose.
        listener.onZjAdShow();
        listener.onZjAdExpose();
    }

    @Override
    public void onRewardVideoAdReward(String reward) {
        // The reward string is not used. The trade id is read from dspAd when the reward arrives,
        // validity is always true, and the reward callback follows.
        listener.onZjAdTradeId(dspAd.tradeId, userId, true);
        listener.onZjAdReward(userId);
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        listener.onZjAdVideoComplete();
    }

    @Override
    public void onRewardVideoAdClick() {
        listener.onZjAdClick();
    }

    @Override
    public void onRewardVideoAdClose() {
        listener.onZjAdClose();
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError error) {
        listener.onZjAdError(new ZjAdError(error));
    }
}
