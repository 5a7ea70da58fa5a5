/*
 * Loads one banner ad from the server and shows it in a container the caller supplies. loadAd
 * starts the request in the ZjDspAd base, which answers through loadAdDataComplete or
 * loadAdDataError. On success the first returned item is rendered, the listener hears
 * onBannerAdLoaded, and only then is the view put into bannerContainer.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspBannerAdRender;

import java.util.List;

public class ZjDspBannerAd extends ZjDspAd {

    ZjDspBannerAdListener adListener;
    ZjDspBannerAdRender adRender;


    protected ZjDspBannerAd(Activity activity, String zjPlaceId, String placeId, ZjDspBannerAdListener adListener) {
        this(activity, zjPlaceId, placeId, adListener, null);
    }


    /**
     * 创建广告
     *
     * @param adListener 可为空
     * @param container  广告视图加载容器
     */
    public ZjDspBannerAd(Activity activity, String zjPlaceId, String placeId, ZjDspBannerAdListener adListener, ViewGroup container) {
        super(activity, zjPlaceId, placeId);
        this.adType = "Banner";
        this.adListener = adListener;
        this.bannerContainer = container;

    }


    /**
     * Read only when a load completes, so it must be set, here or through setBannerContainer,
     * before then; changing it later does not move an ad that is already shown.
     */
    ViewGroup bannerContainer;


    /**
     * 加载广告
     */
    public void loadAd() {

        loadAdDataFromServer();
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adListener != null) {
            adListener.onBannerAdError(adError);
        }


    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {
        adRender = new ZjDspBannerAdRender(adItems.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        sendBannerAdLoaded();
        adRender.show(bannerContainer);

    }

    void sendBannerAdLoaded() {
        if (adListener != null) {
            adListener.onBannerAdLoaded();
        }
    }


}
