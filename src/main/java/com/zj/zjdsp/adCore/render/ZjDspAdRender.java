/*
 * The constructor stores the ad item and a weak activity reference. When the item has a click
 * action, it also gets a handler from ZjDspAdHandlerManager and registers itself as that handler's
 * callbacks. Subclasses build adView in render(context) and call executeClickAction on clicks,
 * which reports the click and passes the activity to the handler.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zj.zjdsp.adCore.assist.ZjDspAdHandler;
import com.zj.zjdsp.adCore.assist.ZjDspAdHandlerManager;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;

import java.lang.ref.WeakReference;

/**
 * Base of the renderers: keeps the ad item and the activity, and runs the item's click action.
 */
public abstract class ZjDspAdRender implements View.OnClickListener, ZjDspAdHandler.HandlerCallbacks {

    protected ZjDspAdItemData adItemData;
    protected View adView;
    protected ZjDspAdHandler adHandler;
    /**
     * The activity may be gone by click time; the handler then receives null.
     */
    private WeakReference<Activity> activityReference;

    public ZjDspAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act) {
        adItemData = adItem;
        activityReference = act;
        // adItem must not be null. Without a click action there is no handler, and clicks are only
        // reported.
        if (adItemData.adAction != null) {
            adHandler = ZjDspAdHandlerManager.createHandler(adItemData);
            if (adHandler != null) {
                adHandler.adHandlerCallbacks = this;
            }
        }
    }

    public abstract void render(Context context);

    public View getAdView() {
        return adView;
    }

    public ZjDspAdItemData getAdItemData() {
        return adItemData;
    }

    protected Activity getActivity() {
        return activityReference != null ? activityReference.get() : null;
    }

    protected void executeClickAction() {
        // The click is reported even when there is no handler to act on it.
        ZjDspReport.eventReport(adItemData, ZjDspReport.Event_Click);
        if (adHandler != null) {
            adHandler.clickAction(getActivity());
        }
    }
}
