/*
 * Presents an image interstitial inside a ShowImageDialog. render inflates the image and the close
 * button, and showAdIn wraps that view in a new dialog, shows it, reports a show event and
 * notifies the listener. Image taps run the click action, and close taps report a close event;
 * both then cancel the dialog. render must run before showAdIn, or the dialog is built with a null
 * view.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;
import com.zj.zjdsp.view.NetImageView;
import com.zj.zjdsp.view.ShowImageDialog;

import java.lang.ref.WeakReference;

public class ZjDspInterstitialAdRender extends ZjDspAdRender{

    /**
     * Created by showAdIn and null until then, so closing before showing does nothing.
     */
    ShowImageDialog showImageDialog;

    NetImageView imageView;
    ImageButton closeButton;
    ZjDspInterstitialAdListener adListener;

    public ZjDspInterstitialAdRender(ZjDspAdItemData adItem, WeakReference<Activity> act, ZjDspInterstitialAdListener listener){
        super(adItem,act);
        adListener = listener;
    }


    @Override
    public void render(Context context) {
        adView = LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_interstitial_view,null);
        imageView = adView.findViewById(R.id.zj_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);
        closeButton = adView.findViewById(R.id.zj_button_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zj_image_ad) {
            executeClickAction();
            if (adListener != null) {
                adListener.onInterstitialAdClicked();
            }
        } else if (id == R.id.zj_button_close) {
            ZjDspReport.eventReport(adItemData,ZjDspReport.EVENT_Close);
            if (adListener != null) {
                adListener.onInterstitialAdClosed();
            }
        }
        // Runs for every tap that reaches this listener, so clicking the ad also dismisses the
        // dialog.
        closeAdView();

    }
    private void closeAdView(){
        if(showImageDialog!=null){
            showImageDialog.cancel();
        }
    }

    //显示
    public void showAdIn(Activity activity) {
        // Each call builds a new dialog and replaces the reference, so close cancels only the most
        // recent one.
        showImageDialog = new ShowImageDialog(activity,adView);
        showImageDialog.show();
        ZjDspReport.eventReport(adItemData,ZjDspReport.Event_Show);
        if(adListener!=null){
            adListener.onInterstitialAdShow();
        }
    };

    public void showAsPopup(Activity activity){
    };

    public void close() {
        closeAdView();
    }

    @Override
    public void adStateChanged(String state) {

    }
}
