/*
 * Shows a single-image banner: render inflates the banner layout and loads the item's image into
 * it, then show puts that view into the host container, notifies the listener and reports a show
 * event. render has to run before show, since show does nothing while adView is null. Taps on the
 * image run the shared click action and then notify the listener.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;
import com.zj.zjdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class ZjDspBannerAdRender extends ZjDspAdRender{

    NetImageView imageView;
    ZjDspBannerAdListener adListener;

    public ZjDspBannerAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act, ZjDspBannerAdListener listener){
        super(adItem,act);
        adListener = listener;
    }

    @Override
    public void render(Context context) {
        // Inflated with no parent so that show can attach it to whatever container the caller
        // passes.
        adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_banner_view,null);
        imageView = adView.findViewById(R.id.zj_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);
    }

    /**
     * 显示广告
     * @param adContainer ViewGroup for ad display
     */
    public void show(ViewGroup adContainer) {

        if(adView!=null) {
            // Clearing first means the container holds only this banner, even when show is called
            // more than once.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            if (adListener != null) {
                adListener.onBannerAdShow();
            }
            ZjDspReport.eventReport(adItemData,ZjDspReport.Event_Show);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zj_image_ad) {
            executeClickAction();
            if (adListener != null) {
                adListener.onBannerAdClicked();
            }
        }
    }

    @Override
    public void adStateChanged(String state) {

    }
}
