/*
 * Tests a native ad obtained through ZjDspNativeAdProvider. Setup asks for one ad, waits until the
 * provider's loaded callback stores the first one, attaches a recording listener and clears the
 * last WeChat request, so each test sees only its own launch. One test binds the ad to the
 * container and clicks it, then checks the mini program launch request and the click report. The
 * other checks that render without a container fails and that a later bindView still shows the ad.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspNativeAdTest extends AdSdkTestBase {
    private ZjDspNativeAd ad;

    @Before
    public void load() throws Exception {
        new ZjDspNativeAdProvider(activity, "zj-native", "zj_native_place", new ZjDspNativeAdProvider.NativeAdProviderListener() {
            @Override
            public void onNativeAdLoaded(List<ZjDspNativeAd> ads) {
                ad = ads.get(0);
            }

            @Override
            public void onNativeAdLoadFailed(ZjDspAdError error) {
                // If loading fails, ad stays null and the wait below cannot be satisfied; the
                // error is kept for inspection.
                lastError = error;
            }
        }).loadAd(1);
        await(() -> ad != null);
        ad.setAdListener(record(ZjDspNativeAdListener.class));
        // Cleared after loading, so any request read later can only come from the click in the
        // test.
        WXAPIFactory.lastReq = null;
    }

    @Test
    public void bindViewShowsTheAdAndAClickLaunchesTheWeChatMiniProgram() throws Exception {
        assertEquals("Native ad", ad.getTitle());
        ad.bindView(container);
        assertEquals(Arrays.asList("onAdShow"), calls);

        container.performClick();
        assertEquals("onAdClicked", calls.get(1));
        // The launch request is only visible after the main looper has run its queued work for 500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.lastReq;
        // The request must carry the configured mini program user name, type 0 and the configured
        // app id.
        assertEquals("gh_standin_mini", req.userName);
        assertEquals(0, req.miniprogramType);
        assertEquals("wx-standin-app", WXAPIFactory.lastReqAppId);
        await(() -> AdServer.events("EVENT_CLICK").size() == 1);
        // The click report names the ad type as Native.
        assertEquals("Native", AdServer.events("EVENT_CLICK").get(0).get("ad_type"));
    }

    @Test
    public void renderWithoutAContainerFailsWith10001AndALaterBindViewShowsTheAd() {
        // render is called before any container has been bound, so it reports onAdFail with code
        // 10001; the ad stays usable, as the later bindView shows.
        ad.render();
        assertEquals(Arrays.asList("onAdFail"), calls);
        assertEquals(10001, lastError.getErrorCode());

        ad.bindView(container);
        assertEquals(Arrays.asList("onAdFail", "onAdShow"), calls);
    }
}
