/*
 * Loads one splash ad and shows it in a container, either as soon as it arrives or when the caller
 * asks. loadAdAndShow stores the container before loading, so loadAdDataComplete shows the ad
 * right after reporting onSplashAdLoaded; loadAd alone leaves showing to a later showAd call. The
 * package-private event methods forward each event to the listener if one is set, and load
 * failures go through onSplashAdError.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspSplashAdRender;

import java.util.List;

public class ZjDspSplashAd extends ZjDspAd {

    ZjDspSplashAdRender adRender;
    ZjDspAdItemData itemData;
    private ZjDspSplashAdListener adListener;
    private int fetchTimeOut;
    ViewGroup adContainer;

    public ZjDspSplashAd(Activity activity, ZjDspSplashAdListener adListener, String zjPlaceId, String placeId, int fetchTimeOut) {
        super(activity, zjPlaceId, placeId);
        this.adType = "Splash";
        this.adListener = adListener;
        this.fetchTimeOut = fetchTimeOut;

    }


    /**
     * 开屏，加载并展示广告
     */
    public void loadAdAndShow(ViewGroup adContainer) {
        this.adContainer = adContainer;
        loadAd();
    }


    public void loadAd() {

        loadAdDataFromServer();
    }


    /**
     * Called before loading completes, it only keeps the container; the ad is shown there once it
     * loads.
     */
    public void showAd(ViewGroup adContainer) {
        // If the ad has already loaded, showAdView puts it into this container at once; a
        // container passed earlier is simply replaced.
        this.adContainer = adContainer;
        showAdView();
    }


    @Override
    protected void loadAdDataError(ZjDspAdError splashAdError) {
        onSplashAdError(splashAdError);


    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {
        // Only the first item is kept; an empty list would throw from get(0).
        itemData = adItems.get(0);
        adRender = new ZjDspSplashAdRender(itemData, this.reference, this.adListener);
        adRender.render(this.getActivity());
        // The loaded callback comes before the show below, so listeners hear about the load before
        // the view appears.
        onSplashAdLoaded();

        // Showing goes through showAd with the stored container, so early and late callers share
        // one path into showAdView.
        if (this.adContainer != null) {
            //如果广告容器不为空，直接展示广告
            showAd(adContainer);
        }
    }

    private void showAdView() {
        // Without a container or a loaded ad nothing is shown and no error is raised.
        if (this.adContainer != null && adRender != null) {

            adRender.show(adContainer);
        }
    }

    void onSplashAdLoaded() {


        if (adListener != null) {
            adListener.onSplashAdLoaded();
        }
    }

    void onSplashAdTimeOut() {
        if (adListener != null) {
            adListener.onSplashAdTimeOut();
        }
    }

    void onSplashAdShow() {
        if (adListener != null) {

            adListener.onSplashAdShow();

        }
    }


    void onSplashAdClicked() {
        if (adListener != null) {

            adListener.onSplashAdClicked();

        }
    }


    void onSplashAdTickOver() {
        if (adListener != null) {

            adListener.onSplashAdTickOver();
        }
    }

    void onSplashAdDismissed() {
        if (adListener != null) {
            adListener.onSplashAdDismissed();


        }
    }

    void onSplashAdError(ZjDspAdError zjDspAdError) {

        if (adListener != null) {
            adListener.onSplashAdError(zjDspAdError);

        }
    }


}
