/*
 * Tests the app-facing zjsdk wrappers: the splash ad's check of permission results and the
 * delivery of an interstitial load error to the app's listener.
 */
package com.zj.zjsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZjSdkAdTest extends AdSdkTestBase {

    @Test
    public void hasAllPermissionsGrantedOnlyForItsOwnRequestWithAllGranted() {
        ZjSplashAd ad = new ZjSplashAd(activity, record(ZjSplashAdListener.class), "zj_splash_place", 3);
        int granted = PackageManager.PERMISSION_GRANTED;
        // True only for the splash ad's own request code with every result granted; one denied
        // result, or another code such as 7, gives false.
        assertTrue(ad.hasAllPermissionsGranted(ZjSplashAd.PERMISSION_REQUEST_CODE, new int[]{granted}));
        assertFalse(ad.hasAllPermissionsGranted(ZjSplashAd.PERMISSION_REQUEST_CODE, new int[]{granted, PackageManager.PERMISSION_DENIED}));
        assertFalse(ad.hasAllPermissionsGranted(7, new int[]{granted}));
    }

    @Test
    public void interstitialErrorReachesTheAppListenerAsZjAdError() throws Exception {
        // A place without ads gives the no-data error, which reaches the app through onZjAdError
        // as a ZjAdError with the same code.
        new ZjInterstitialAd(activity, "zj_empty_place", record(ZjInterstitialAdListener.class)).loadAd();
        await(() -> !calls.isEmpty());

        assertEquals(Arrays.asList("onZjAdError"), calls);
        assertTrue(lastError instanceof ZjAdError);
        assertEquals(ZjDspAdErrorTypes.Error_SDK_NO_DATA.getErrorCode(), lastError.getErrorCode());
    }
}
