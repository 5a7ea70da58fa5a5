/*
 * Wraps one ad item from ZjDspFeedFullVideoAdProvider and renders it into a view on request. The
 * provider fills adItem and adSize after construction; the caller sets a listener, calls render,
 * then reads getAdView. The inherited load hooks are empty because loading happens in the
 * provider.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspFeedFullVideoAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZjDspFeedFullVideoAd extends ZjDspAd {

    ZjDspFeedFullVideoAdRender adRender;


    protected ZjDspFeedFullVideoAd(Activity activity, String placeId) {
        super(activity, placeId);
    }


    protected ZjDspFeedFullVideoAd(Activity activity, String zjPlaceId,String placeId) {
        super(activity, zjPlaceId, placeId);

    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {


    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {


    }


    ZjDspAdItemData adItem;

    public void setAdListener(ZjDspFeedFullVideoAdListener adListener) {
        this.adListener = adListener;
    }

    ZjDspFeedFullVideoAdListener adListener;


    public void render() {

        // The renderer is built once and captures the listener at that moment, but unlike the feed
        // ad it renders again on every call, so onRenderSuccess can fire repeatedly.
        if (adRender == null) {

            adRender = new ZjDspFeedFullVideoAdRender(adItem, reference, new WeakReference<ZjDspFeedFullVideoAd>(this), adListener);

        }

        if (adRender != null) {


            adRender.render(getActivity());
            if (adRender.getAdView() != null) {
                if (adListener != null) {
                    // Width and height are always reported as 0 here; adSize is not passed along.
                    adListener.onRenderSuccess(adRender.getAdView(), 0, 0);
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
