/*
 * An adapter creates the DSP interstitial with itself as the listener and forwards loadAd and
 * showAd to it. Each DSP callback maps one-to-one to the app listener, and errors are wrapped in
 * ZjAdError.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * Interstitial ad of the app's ad API; the position id is used as both the aggregator and the DSP place id.
 */
public class ZjInterstitialAd implements ZjDspInterstitialAdListener {

    private final ZjInterstitialAdListener listener;
    private final ZjDspInterstitialAd dspAd;

    public ZjInterstitialAd(Activity activity, String posId, ZjInterstitialAdListener listener) {
        this.listener = listener;
        // posId is passed twice, as both place ids.
        dspAd = new ZjDspInterstitialAd(activity, this, posId, posId);
    }

    public void loadAd() {
        dspAd.loadAd();
    }

    public void showAd() {
        dspAd.showAd();
    }

    @Override
    public void onInterstitialAdLoaded() {
        listener.onZjAdLoaded();
    }

    @Override
    public void onInterstitialAdShow() {
        listener.onZjAdShow();
    }

    @Override
    public void onInterstitialAdClicked() {
        listener.onZjAdClicked();
    }

    @Override
    public void onInterstitialAdClosed() {
        listener.onZjAdClosed();
    }

    @Override
    public void onInterstitialAdError(ZjDspAdError error) {
        listener.onZjAdError(new ZjAdError(error));
    }
}
