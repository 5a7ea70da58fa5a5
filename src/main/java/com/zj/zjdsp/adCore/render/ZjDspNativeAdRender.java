/*
 * Attaches click tracking to a view group supplied by the host app rather than inflating its own
 * layout. setViewGroup must be called before render, because render registers the click listener
 * on that group and reports the ad as shown at the same moment.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdListener;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.lang.ref.WeakReference;

public class ZjDspNativeAdRender extends ZjDspAdRender{
    ZjDspNativeAdListener adListener;
    protected WeakReference<ZjDspNativeAd> parentReference;

    ViewGroup viewGroup;

    public ZjDspNativeAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act, WeakReference<ZjDspNativeAd> ad, ZjDspNativeAdListener listener){
        super(adItem,act);
        parentReference = ad;
        adListener = listener;
    }


    public void setViewGroup(ViewGroup vg){

        this.viewGroup = vg;
    }

    @Override
    public void render(Context context) {
        // Throws a NullPointerException if setViewGroup has not been called yet.
        viewGroup.setOnClickListener(this);
        if(adListener!=null){
            adListener.onAdShow(parentReference.get());
        }
    }

    @Override
    public void adStateChanged(String state) {

    }

    @Override
    public void onClick(View view) {
        Log.d("test", "onClick");
        executeClickAction();
        // The owner is held through a weak reference, so this callback receives null once it has
        // been collected.
        if (adListener != null) {
            adListener.onAdClicked(parentReference.get());
        }
    }
}
