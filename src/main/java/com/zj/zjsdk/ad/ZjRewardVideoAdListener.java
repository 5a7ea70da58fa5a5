/*
 * The app-facing reward video events; the trade id callback pairs the trade id with the user id
 * and a validity flag.
 */
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdTradeId(String tradeId, String uid, boolean isAwardValid);

    void onZjAdLoaded(String tradeId);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError error);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();

    void onZjAdError(ZjAdError error);

    void onZjAdExpose();

    void onZjAdReward(String uid);
}
