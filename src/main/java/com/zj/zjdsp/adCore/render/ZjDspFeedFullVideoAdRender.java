/*
 * Drives a full-screen feed video ad through AdFeedFullVideoView. render creates and loads that
 * view once, and each later call only pushes the handler's current state into it. State changes
 * that arrive through adStateChanged are forwarded to the same view, and the view's ad-click
 * callback runs the shared click action. getAdView returns this custom view rather than the
 * inherited adView field.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAd;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.view.AdFeedFullVideoView;

import java.lang.ref.WeakReference;

public class ZjDspFeedFullVideoAdRender extends ZjDspAdRender implements AdFeedFullVideoView.InternalListener{
    AdFeedFullVideoView adFeedFullVideoView;
    ZjDspFeedFullVideoAdListener adListener;
    protected WeakReference<ZjDspFeedFullVideoAd> parentReference;

    public ZjDspFeedFullVideoAdRender(ZjDspAdItemData adItemData, WeakReference<Activity> act, WeakReference<ZjDspFeedFullVideoAd> ad, ZjDspFeedFullVideoAdListener listener){
        super(adItemData,act);
        parentReference = ad;
        adListener = listener;
    }
    @Override
    public void render(Context context) {
        // The guard lets repeated renders reuse the loaded view instead of inflating it and
        // loading the data again.
        if(adFeedFullVideoView ==null) {
            adFeedFullVideoView = (AdFeedFullVideoView) LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_full_video_view, null);
            adFeedFullVideoView.loadSubViews();
            adFeedFullVideoView.setInternalListener(this);
            adFeedFullVideoView.loadData(getActivity(),adItemData);
        }
        // Brings the view up to whatever state the handler had already reached before this render
        // call.
        if (adHandler!=null){
            adFeedFullVideoView.setState(adHandler.getState());
        }
    }

    @Override
    public View getAdView(){
        return adFeedFullVideoView;
    }

    @Override
    public void adStateChanged(String state) {
        // State can arrive before render has created the view. Such updates are dropped, and the
        // next render catches up from adHandler.
        if(adFeedFullVideoView !=null){
            adFeedFullVideoView.setState(state);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPlayTimeChanged(int time) {

    }

    @Override
    public void onPlayCompletion() {

    }

    @Override
    public void onAdClick() {
        executeClickAction();
    }

    @Override
    public void onAdError(ZjDspAdError error) {

    }
}
