/*
 * Splash ad events: load, timeout, show, click, countdown end, dismissal, skip, and failure with
 * an error.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspSplashAdListener {
    void onSplashAdLoaded();

    void onSplashAdTimeOut();

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdTickOver();

    void onSplashAdDismissed();

    void onSplashAdError(ZjDspAdError error);

    void onSplashAdSkip();
}
