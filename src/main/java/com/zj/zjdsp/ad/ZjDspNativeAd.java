/*
 * Holds one native ad item from ZjDspNativeAdProvider, exposes its text and image fields, and
 * renders it into a container the caller binds. The provider sets adItem and adSize after
 * construction; the caller sets a listener and calls bindView, which stores the container and
 * calls render. The renderer is created once and receives the container and listener at that
 * point. The inherited load hooks are empty, as loading is done by the provider.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZjDspNativeAd extends ZjDspAd {


    ZjDspNativeAdRender adRender;


    protected ZjDspNativeAd(Activity activity, String placeId) {
        super(activity, placeId);
    }


    protected ZjDspNativeAd(Activity activity, String zjPlaceId, String placeId) {
        super(activity, zjPlaceId, placeId);

    }


    @Override
    protected void loadAdDataError(ZjDspAdError adError) {

    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItems) {

    }


    ZjDspAdItemData adItem;

    public void setAdListener(ZjDspNativeAdListener adListener) {
        this.adListener = adListener;
    }

    ZjDspNativeAdListener adListener;


    public void render() {

        if (adRender == null) {

            // The renderer is assigned only once a container is bound, so a failed call with a
            // null viewGroup leaves a later bindView free to render.
            if (viewGroup == null) {
                if (adListener != null) {
                    adListener.onAdFail(this, new ZjDspAdError(10001, "容器不可见"));
                }
                return;
            } else {
                adRender = new ZjDspNativeAdRender(adItem, reference, new WeakReference<ZjDspNativeAd>(this), adListener);
                adRender.setViewGroup(viewGroup);
            }

            // Rendering runs only on the call that creates the renderer; a later bindView with
            // another container changes the field but not what is rendered.
            adRender.render(getActivity());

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

    public ViewGroup viewGroup;

    public void bindView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        render();
    }


    /**
     * The getters read adItem directly, so setAdItem must have been called first; the provider
     * does this for every ad it builds.
     */
    public String getDesc() {
        return adItem.desc;
    }


    public String getImage() {

        return adItem.image;
    }

    public String getImage_thumb() {
        return adItem.image_thumb;
    }

    public String getLogo() {
        return adItem.logo;
    }

    public String getTitle() {
        return adItem.title;
    }

    public String desc;

    public String image;
    public String image_thumb;
    public String logo;
    public String title;
}
