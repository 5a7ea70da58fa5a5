/*
 * Reward video events from caching and loading through show, reward, completion, click and close.
 * Load passes a trade id and reward passes a string, and errors come in two kinds, show errors and
 * general errors.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspRewardVideoAdListener {
    void onRewardVideoAdVideoCached();

    void onRewardVideoAdLoaded(String tradeId);

    void onRewardVideoAdShowError(ZjDspAdError error);

    void onRewardVideoAdShow();

    void onRewardVideoAdReward(String reward);

    void onRewardVideoAdVideoComplete();

    void onRewardVideoAdClick();

    void onRewardVideoAdClose();

    void onRewardVideoAdError(ZjDspAdError error);
}
