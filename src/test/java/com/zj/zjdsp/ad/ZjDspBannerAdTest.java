/*
 * Robolectric test of the banner ad against AdServer. It loads a banner into the base class's
 * container and waits until the show callback is recorded. It then clicks the ad image and checks
 * that the click is reported both as an EVENT_CLICK with ad_type "Banner" and as one hit on the
 * banner's click notice URL. After a further 500 ms it checks that ZjDspPageActivity is started
 * with the ad's landing page in its data.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.ZjDspPageActivity;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspBannerAdTest extends AdSdkTestBase {

    @Test
    public void loadShowsTheBannerInItsContainerAndAClickRunsTheClickAction() throws Exception {
        // The recording proxy appends each callback's method name to calls, which fixes their
        // order for the assertion below.
        new ZjDspBannerAd(activity, "zj-banner", "zj_banner_place", record(ZjDspBannerAdListener.class), container).loadAd();
        // Loading is asynchronous, and await pumps the main looper until the show callback
        // arrives.
        await(() -> calls.contains("onBannerAdShow"));
        assertEquals(Arrays.asList("onBannerAdLoaded", "onBannerAdShow"), calls);
        assertEquals(1, container.getChildCount());

        container.findViewById(R.id.zj_image_ad).performClick();
        assertEquals("onBannerAdClicked", calls.get(2));
        // Click reporting is asynchronous too, so the test waits for both the event and the notice
        // hit.
        await(() -> AdServer.events("EVENT_CLICK").size() == 1 && AdServer.noticeHits("/notice/click/banner-1") == 1);
        assertEquals("Banner", AdServer.events("EVENT_CLICK").get(0).get("ad_type"));

        // The H5 click action opens the SDK's landing page with the ad after 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjDspPageActivity.class.getName(), page.getComponent().getClassName());
        // The landing page travels as the serialised ZjDspAdItemData in the "adData" extra.
        assertEquals("http://ad-server.example/pages/banner-1.html",
                ((ZjDspAdItemData) page.getSerializableExtra("adData")).adAction.page);
    }
}
