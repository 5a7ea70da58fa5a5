/*
 * Coordinates a reward video ad that is shown in ZjDspRewardVideoActivity. Each new render
 * registers itself in a static slot, and showAd starts the activity only for the render that still
 * holds that slot, passing the handler state in the extras. The hand methods are the entry points
 * for playback events: each reports the event and notifies the app listener. The close and error
 * paths also clear the slot, so the same render cannot be shown again.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zj.zjdsp.ZjDspRewardVideoActivity;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;

import java.lang.ref.WeakReference;

public class ZjDspRewardVideoAdRender extends ZjDspAdRender{

    ZjDspRewardVideoAdListener adListener;

    /**
     * Only one render is current at a time: the most recently constructed one, until it closes or
     * errors.
     */
    static ZjDspRewardVideoAdRender _currentRender;

    public ZjDspRewardVideoAdRender(ZjDspAdItemData adItemData, WeakReference<Activity> act, ZjDspRewardVideoAdListener listener) {
        super(adItemData,act);
        adListener = listener;
        _currentRender = this;
    }

    @Override
    public void render(Context context) {

    }

    public static ZjDspRewardVideoAdRender getCurrentRender(){
        return _currentRender;
    }

    /**
     * Returns false once the ad has been closed or has errored, because both clear the current
     * render, and once a newer render has replaced this one.
     */
    public boolean showAd(Activity activity) {
        if(_currentRender==this){
            Intent intent = new Intent(activity, ZjDspRewardVideoActivity.class);
            Bundle bundle = new Bundle();
            // Without a handler, the extras carry only AD_ID.
            if(adHandler!=null) {
                String state = adHandler.getState();
                bundle.putString("HandlerState", state);
            }
            bundle.putString("AD_ID", "AD");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    public void handAdShow() {
        ZjDspReport.eventReport(adItemData, ZjDspReport.Event_Show,"onRewardVideoAdShow");
        if(adListener!=null) {
            adListener.onRewardVideoAdShow();
        }
    }

    /**
     * Reward and playback completion both report EVENT_Finish and differ only by their label. The
     * reward value passed to the listener is an empty string.
     */
    public void handAdReward() {
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_Finish,"onRewardVideoAdReward");
        if(adListener!=null) {
            adListener.onRewardVideoAdReward("");
        }
    }

    public void handPlayCompletion() {
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_Finish,"onRewardVideoAdVideoComplete");
        if(adListener!=null) {
            adListener.onRewardVideoAdVideoComplete();
        }
    }

    public void handViewAdClicked() {
        executeClickAction();
        if(adListener!=null) {
            adListener.onRewardVideoAdClick();
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void handViewClosed(){
        ZjDspReport.eventReport(adItemData,ZjDspReport.EVENT_Close);
        if(adListener!=null) {
            adListener.onRewardVideoAdClose();
        }
        // Cleared after the listener call, so the listener still sees this render as current.
        _currentRender = null;
    }
    public void handViewError(ZjDspAdError error) {
        ZjDspReport.eventReport(adItemData, ZjDspReport.Event_Error);
        if(adListener!=null) {
            adListener.onRewardVideoAdError(error);
        }
        _currentRender = null;
    }
    public interface InternalListener {
        void adStateChanged(String state);
    }
    /**
     * Assigned from outside this class; state changes are dropped while it is null.
     */
    public InternalListener internalListener;
    @Override
    public void adStateChanged(String state) {
        if(internalListener!=null){
            internalListener.adStateChanged(state);
        }
    }

    @Override
    public View getAdView() {
        return null;
    }
}
