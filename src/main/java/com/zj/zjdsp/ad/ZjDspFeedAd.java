/*
 * Wraps one ad item handed over by ZjDspFeedAdProvider and turns it into a view on demand. The
 * provider sets adItem and adSize right after construction; the caller then sets a listener, calls
 * render and reads the result through getAdView. The inherited load hooks are empty, since this
 * class starts no load of its own.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspFeedAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZjDspFeedAd extends ZjDspAd {


    ZjDspFeedAdRender adRender;


    protected ZjDspFeedAd(Activity activity, String placeId) {
        super(activity, placeId);
    }


    protected ZjDspFeedAd(Activity activity, String zjPlaceId, String placeId) {
        super(activity, zjPlaceId, placeId);

    }


    @Override
    protected void loadAdDataError(ZjDspAdError adError) {

    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {

    }


    ZjDspAdItemData adItem;

    public void setAdListener(ZjDspFeedAdListener adListener) {
        this.adListener = adListener;
    }

    ZjDspFeedAdListener adListener;


    public void render() {

        // Only the first call builds and renders; after that adRender is set and later calls do
        // nothing, so the callbacks fire at most once, or never if that first render gives no
        // view.
        if (adRender == null) {

            // The listener is captured here, so setAdListener must come before the first render.
            adRender = new ZjDspFeedAdRender(adItem, reference, new WeakReference<ZjDspFeedAd>(this), adListener);
            adRender.render(getActivity());
            if (adRender.getAdView() != null) {
                if (adListener != null) {
                    adListener.onFeedAdShow(ZjDspFeedAd.this);
                }
                if (adListener != null) {
                    adListener.onFeedAdRenderSucceed(ZjDspFeedAd.this, adRender.getAdView());
                }
            }
        }
    }

    ZjDspSize adSize;

    void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }


    void setAdItem(ZjDspAdItemData adItem) {
        this.adItem = adItem;

    }

    public View getAdView() {
        if (adRender != null) {
            return adRender.getAdView();
        }
        return null;
    }
}
