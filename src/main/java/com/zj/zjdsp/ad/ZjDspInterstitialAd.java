/*
 * Loads one interstitial ad and lets the caller show or close it later. loadAd starts the
 * base-class request; loadAdDataComplete renders the first item right away and then reports
 * onInterstitialAdLoaded, while failures go to onInterstitialAdError. The show and close methods
 * act on the renderer built at load time and do nothing before a load has succeeded.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspInterstitialAdRender;

import java.util.List;

public class ZjDspInterstitialAd extends ZjDspAd {

    ZjDspInterstitialAdRender adRender;
    ZjDspInterstitialAdListener adListener;

    public ZjDspInterstitialAd(Activity activity, ZjDspInterstitialAdListener adListener, String zjPlaceId, String placeId) {
        super(activity, zjPlaceId, placeId);
        this.adType = "Interstitial";
        this.adListener = adListener;

    }

    /**
     * 加载广告
     */
    public void loadAd() {

        loadAdDataFromServer();
    }

    public void showAd() {
        showAd(getActivity());
    }

    /**
     * Lets the ad be shown in a different activity than the one it was loaded with; showAd()
     * passes the construction activity.
     */
    public void showAd(Activity activity) {
        if (adRender != null) {
            adRender.showAdIn(activity);
        }
    }

    /**
     * 插屏展示
     */
    public void showAsPopup() {
        if (adRender != null) {
            adRender.showAsPopup(getActivity());
        }
    }

    /**
     * 关闭插屏
     */
    public void close(){
        if (adRender != null) {
            adRender.close();
        }
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {
        // Assumes a non-empty list; an empty one would throw from get(0).
        adRender = new ZjDspInterstitialAdRender(adItems.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        onInterstitialAdLoaded();

    }

    @Override
    protected void loadAdDataError(ZjDspAdError zjDspAdError) {
        if (adListener != null) {
            adListener.onInterstitialAdError(zjDspAdError);
        }

    }


    void onInterstitialAdLoaded() {
        if (adListener != null) {
            adListener.onInterstitialAdLoaded();
        }
    }


}
