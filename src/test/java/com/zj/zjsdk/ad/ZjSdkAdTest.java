package com.zj.zjsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.core.init.DspInit;
import com.zj.zjsdk.ZjSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjSdkAdTest extends AdSdkTestBase {

    @Test
    public void splash_fetchAndShowIn_reachesTheAppListener() throws Exception {
        DspInit.getSingleton().hasInit = false;
        ZjSdk.init(RuntimeEnvironment.getApplication(), "app-from-zjsdk");
        ZjSplashAd ad = new ZjSplashAd(activity, record(ZjSplashAdListener.class), "zj_splash_place", 3);
        assertTrue(ad.checkAndRequestPermission());
        ad.fetchAndShowIn(container);
        await(() -> calls.contains("onZjAdShow"));
        assertEquals(1, container.getChildCount());

        container.findViewById(R.id.zj_button_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onZjAdLoaded", "onZjAdShow", "onZjAdDismissed"), calls);
        await(() -> AdServer.events("EVENT_SHOW").size() == 1);
        assertEquals("app-from-zjsdk", AdServer.events("EVENT_SHOW").get(0).get("zj_id"));
    }

    @Test
    public void hasAllPermissionsGranted_onlyForItsOwnRequestWithAllGranted() {
        ZjSplashAd ad = new ZjSplashAd(activity, record(ZjSplashAdListener.class), "zj_splash_place", 3);
        int granted = PackageManager.PERMISSION_GRANTED;
        assertTrue(ad.hasAllPermissionsGranted(ZjSplashAd.PERMISSION_REQUEST_CODE, new int[]{granted}));
        assertFalse(ad.hasAllPermissionsGranted(ZjSplashAd.PERMISSION_REQUEST_CODE, new int[]{granted, PackageManager.PERMISSION_DENIED}));
        assertFalse(ad.hasAllPermissionsGranted(7, new int[]{granted}));
    }

    @Test
    public void interstitial_reachesTheAppListener() throws Exception {
        ZjInterstitialAd ad = new ZjInterstitialAd(activity, "zj_interstitial_place", record(ZjInterstitialAdListener.class));
        ad.loadAd();
        await(() -> calls.contains("onZjAdLoaded"));
        ad.showAd();
        ShadowDialog.getLatestDialog().findViewById(R.id.zj_button_close).performClick();

        assertEquals(Arrays.asList("onZjAdLoaded", "onZjAdShow", "onZjAdClosed"), calls);
    }

    @Test
    public void interstitialError_reachesTheAppListenerAsZjAdError() throws Exception {
        new ZjInterstitialAd(activity, "zj_empty_place", record(ZjInterstitialAdListener.class)).loadAd();
        await(() -> !calls.isEmpty());

        assertEquals(Arrays.asList("onZjAdError"), calls);
        assertTrue(lastError instanceof ZjAdError);
        assertEquals(ZjDspAdErrorTypes.Error_SDK_NO_DATA.getErrorCode(), lastError.getErrorCode());
    }

    @Test
    public void rewardVideoLoad_sendsTheUserAndReachesTheAppListener() throws Exception {
        AdServer.setAds("{\"RewardVideo\":{\"zj_reward_place\":[{\"ad_item_id\":\"reward-1\","
                + "\"video\":{\"url\":\"http://ad-server.example/videos/reward-1.mp4\"}}]}}");
        ZjRewardVideoAd ad = new ZjRewardVideoAd(activity, "zj_reward_place", record(ZjRewardVideoAdListener.class));
        ad.setUserId("user-7");
        ad.loadAd();
        await(() -> calls.contains("onZjAdLoaded"));

        assertEquals(Arrays.asList("onZjAdVideoCached", "onZjAdLoaded"), calls);
        assertEquals("user-7", AdServer.loads().get(0).get("user_id"));
    }
}
