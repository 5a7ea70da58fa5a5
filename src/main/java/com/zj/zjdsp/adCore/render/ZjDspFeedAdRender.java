/*
 * Builds a feed ad view whose layout is picked by the item's image position, fills it from the ad
 * data, and forwards taps to the listener along with the owning feed ad. render must run before
 * the view is used. Any exception inside render becomes a render-fail callback with code 90008
 * instead of propagating. Because the owner is held through a weak reference, listener callbacks
 * can receive null once it has been collected.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class ZjDspFeedAdRender extends ZjDspAdRender{

    ZjDspFeedAdListener adListener;
    protected WeakReference<ZjDspFeedAd> parentReference;

    TextView titleView,descView;
    NetImageView imageView;
    public ZjDspFeedAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act, WeakReference<ZjDspFeedAd> ad, ZjDspFeedAdListener listener){
        super(adItem,act);
        parentReference = ad;
        adListener = listener;
    }

    @Override
    public void render(Context context) {
        try {
            Log.d("test", "ZjDspFeedAdRender.adItemData.adLayout.image_location=" + adItemData.adLayout.image_location);
            // A null image_location throws here, and that exception is reported through the catch
            // block as a render failure.
            if (adItemData.adLayout.image_location.equals("Center")) {
                adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_view_image, null);
            } else {
                // Only the non-Center layouts get a title and a description; the Center path sets
                // only the thumbnail below.
                if (adItemData.adLayout.image_location.equals("Left")) {
                    adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_view_image_left, null);
                } else if (adItemData.adLayout.image_location.equals("Top")) {
                    adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_view_image_top, null);
                } else if (adItemData.adLayout.image_location.equals("Right")) {
                    adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_view_image_right, null);
                } else if (adItemData.adLayout.image_location.equals("Bottom")) {
                    adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_feed_view_image_bottom, null);
                }

                //标题
                titleView = adView.findViewById(R.id.zj_textView_title);
                titleView.setOnClickListener(this);
                titleView.setText(adItemData.title);

                //描述
                descView = adView.findViewById(R.id.zj_textView_desc);
                descView.setOnClickListener(this);
                descView.setText(adItemData.desc);
            }

            //缩略图
            imageView = adView.findViewById(R.id.zj_image_ad);
            imageView.setImageURL(adItemData.image_thumb);
            imageView.setOnClickListener(this);


        }catch (Exception exception){
            if (adListener != null) {
                adListener.onFeedAdRenderFail(parentReference.get(), new ZjDspAdError(90008,"渲染失败！"));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Title, description and thumbnail all register this listener, so there is no id check:
        // any tap on them counts as an ad click.
        executeClickAction();
        if (adListener != null) {
            adListener.onFeedAdClicked(parentReference.get());
        }
    }


    @Override
    public void adStateChanged(String state) {

    }
}
