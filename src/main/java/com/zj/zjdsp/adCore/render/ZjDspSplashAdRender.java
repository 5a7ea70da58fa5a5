/*
 * Runs a splash ad with a five-second countdown. render inflates the image, skip and dismiss
 * views; show adds that view to the container, notifies the listener, starts the countdown and
 * reports a show event. Ad taps, dismiss taps and skips cancel the timer, report through the
 * listener and remove the view. When the countdown runs out on its own, only the tick-over
 * callback and a finish report happen, and this class does not remove the view. show must follow
 * render, and the onClick branches cancel the timer that show creates.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;
import com.zj.zjdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class ZjDspSplashAdRender extends ZjDspAdRender{

    CountDownTimer timer;

    NetImageView imageView;
    TextView skipButton,dismissButton;
    ZjDspSplashAdListener adListener;

    public ZjDspSplashAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act, ZjDspSplashAdListener listener){
        super(adItem,act);
        adListener = listener;
    }

    @Override
    public void render(Context context) {
        adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_splash_view,null);

        imageView = adView.findViewById(R.id.zj_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);

        skipButton = adView.findViewById(R.id.zj_button_skip);
        skipButton.setOnClickListener(this);
        dismissButton = adView.findViewById(R.id.zj_button_dismiss);
        dismissButton.setOnClickListener(this);
    }

    public void show(ViewGroup adContainer) {
        // Unlike the banner, this does not clear the container first.
        adContainer.addView(getAdView());
        if (adListener != null) {
            adListener.onSplashAdShow();
        }
        countDown();
        ZjDspReport.eventReport(adItemData,ZjDspReport.Event_Show);
    }

    public void countDown() {
        // Five seconds in total with a tick each second. The label shows the remaining
        // milliseconds divided by 1000, so 3400 ms left shows 跳过 3s.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long time) {
                skipButton.setText("跳过 " + time / 1000 + "s");
            }

            @Override
            public void onFinish() {
                skipButton.setText("跳过");

                tickOver();
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zj_image_ad) {
            // The image counts as a click only when areaEnable is false. Otherwise image taps are
            // ignored, and only the dismiss button acts as a click.
            if (!adItemData.areaEnable){
                timer.cancel();
                executeClickAction();
                if (adListener != null) {
                    adListener.onSplashAdClicked();
                }
                closeSplashView(true);
            }
        } else if (id == R.id.zj_button_dismiss) {
            timer.cancel();
            executeClickAction();
            if (adListener != null) {
                adListener.onSplashAdClicked();
            }
            closeSplashView(true);
        } else if (id == R.id.zj_button_skip) {
            timer.cancel();
            ZjDspReport.eventReport(adItemData,ZjDspReport.EVENT_Close,"Skip");
            if (adListener != null) {
                adListener.onSplashAdSkip();
            }
            closeSplashView(false);
        }
    }

    private void tickOver(){

        if (adListener != null) {
            adListener.onSplashAdTickOver();
        }
        ZjDspReport.eventReport(adItemData,ZjDspReport.EVENT_Finish,"TickOver");
    }

    private void closeSplashView(boolean isAdClicked) {

        // Clicks wait 200 ms before removing the view, while skips remove it at once.
        // onSplashAdDismissed fires either way, even if removing the view throws.
        adView.postDelayed(new Runnable() {
            public void run() {
                try {
                    if(adView!=null) {
                        ViewParent parent = adView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(adView);
                        }
                    }
                } catch (Exception e) {
                }
                if (adListener != null) {
                    adListener.onSplashAdDismissed();
                }
            }
        }, isAdClicked ? 200 : 0);
    }

    @Override
    public void adStateChanged(String state) {

    }

}
