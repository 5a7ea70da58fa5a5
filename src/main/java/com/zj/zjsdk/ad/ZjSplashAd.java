/*
 * An adapter creates the DSP splash ad with itself as the listener and maps its callbacks to the
 * app listener, wrapping errors in ZjAdError and not forwarding skip. It also offers a
 * storage-permission check and request for the host activity. A host calls
 * checkAndRequestPermission and then hasAllPermissionsGranted from its own
 * onRequestPermissionsResult.
 */
package com.zj.zjsdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * Splash ad of the app's ad API; the position id is used as both the aggregator and the DSP place id.
 */
public class ZjSplashAd implements ZjDspSplashAdListener {

    /**
     * Hosts pass this code back through hasAllPermissionsGranted to recognise the answer to this
     * request.
     */
    static final int PERMISSION_REQUEST_CODE = 1024;

    private final Activity activity;
    private final ZjSplashAdListener listener;
    private final ZjDspSplashAd dspAd;

    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String posId, int fetchTimeOut) {
        this.activity = activity;
        this.listener = listener;
        // The position id goes in as both place ids, and the timeout is passed unchanged.
        dspAd = new ZjDspSplashAd(activity, this, posId, posId, fetchTimeOut);
    }

    public void fetchAndShowIn(ViewGroup container) {
        dspAd.loadAdAndShow(container);
    }

    public void fetchAdOnly() {
        dspAd.loadAd();
    }

    /**
     * Asks for the storage permission the SDK checks (a runtime permission on API 23 to 28); true when it
     * is granted or not needed.
     */
    public boolean checkAndRequestPermission() {
        // The request is made only from API 23 through 28; the version test runs first, so
        // checkSelfPermission is never called below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            // false means a request is pending and its answer arrives in the host's
            // onRequestPermissionsResult.
            return false;
        }
        return true;
    }

    /**
     * Results for any other request code give false. An empty results array gives true, because no
     * entry fails.
     */
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSplashAdLoaded() {
        listener.onZjAdLoaded();
    }

    @Override
    public void onSplashAdTimeOut() {
        listener.onZjAdLoadTimeOut();
    }

    @Override
    public void onSplashAdShow() {
        listener.onZjAdShow();
    }

    @Override
    public void onSplashAdClicked() {
        listener.onZjAdClicked();
    }

    @Override
    public void onSplashAdTickOver() {
        listener.onZjAdTickOver();
    }

    @Override
    public void onSplashAdDismissed() {
        listener.onZjAdDismissed();
    }

    @Override
    public void onSplashAdError(ZjDspAdError error) {
        listener.onZjAdError(new ZjAdError(error));
    }

    /**
     * Skip events are not passed on to the app listener.
     */
    @Override
    public void onSplashAdSkip() {
    }
}
