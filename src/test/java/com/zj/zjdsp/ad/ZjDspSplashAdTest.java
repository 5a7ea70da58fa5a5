/*
 * Tests the splash ad shown in the base class's container. Setup calls loadAdAndShow and waits for
 * the show callback. The tests then check the views and reports after a show, a show requested
 * before loading, the skip button, and the countdown run on main-looper time.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspSplashAdTest extends AdSdkTestBase {
    private ZjDspSplashAd ad;

    @Before
    public void loadAndShow() throws Exception {
        ad = new ZjDspSplashAd(activity, record(ZjDspSplashAdListener.class), "zj-splash", "zj_splash_place", 3);
        ad.loadAdAndShow(container);
        await(() -> calls.contains("onSplashAdShow"));
    }

    @Test
    public void loadAndShowPutsTheAdInTheContainerAndReportsTheShow() throws Exception {
        assertEquals(Arrays.asList("onSplashAdLoaded", "onSplashAdShow"), calls);
        assertNotNull(container.findViewById(R.id.zj_image_ad));
        // The load request sends the place id as ad_id.
        assertEquals("zj_splash_place", AdServer.loads().get(0).get("ad_id"));
        // Both the show report and a hit on the ad's impression notice path must arrive.
        await(() -> AdServer.events("EVENT_SHOW").size() == 1
                && AdServer.noticeHits("/notice/impress/splash-1") == 1);
        Map<String, String> show = AdServer.events("EVENT_SHOW").get(0);
        assertEquals("Splash", show.get("ad_type"));
        assertEquals("splash-1", show.get("ad_item_id"));
        assertEquals(ad.tradeId, show.get("trade_id"));
        // zj_id carries the app id.
        assertEquals("test-app", show.get("zj_id"));
    }

    @Test
    public void showBeforeTheLoadEndsShowsTheAdOnceLoaded() throws Exception {
        FrameLayout early = new FrameLayout(activity);
        ZjDspSplashAd second = new ZjDspSplashAd(activity, record(ZjDspSplashAdListener.class), "zj-splash", "zj_splash_place", 3);
        // showAd is called before loadAd; the container is kept and filled once loading ends.
        // lastIndexOf equals 3 because setup's loaded and show callbacks take indexes 0 and 1, and
        // the second ad's take 2 and 3.
        second.showAd(early);
        second.loadAd();
        await(() -> calls.lastIndexOf("onSplashAdShow") == 3);
        assertNotNull(early.findViewById(R.id.zj_image_ad));
    }

    @Test
    public void skipReportsTheSkipAndDismisses() throws Exception {
        container.findViewById(R.id.zj_button_skip).performClick();
        // Runs the work queued on the main looper so that the dismissal completes before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onSplashAdLoaded", "onSplashAdShow", "onSplashAdSkip", "onSplashAdDismissed"), calls);
        // Skipping empties the container.
        assertEquals(0, container.getChildCount());
        await(() -> AdServer.events("EVENT_CLOSE").size() == 1);
        assertEquals("Skip", AdServer.events("EVENT_CLOSE").get(0).get("message"));
    }

    @Test
    public void countdownEndTicksOverAndKeepsTheAd() throws Exception {
        TextView skip = container.findViewById(R.id.zj_button_skip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 seconds of looper time the skip label shows the remaining seconds.
        assertEquals("跳过 2s", skip.getText().toString());

        // Four more seconds end the countdown: the label loses its seconds, the tick-over callback
        // is the last one and the ad stays in the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("onSplashAdTickOver", calls.get(calls.size() - 1));
        assertEquals("跳过", skip.getText().toString());
        assertEquals(1, container.getChildCount());
        await(() -> AdServer.events("EVENT_FINISH").size() == 1);
        // The finish report's message is TickOver.
        assertEquals("TickOver", AdServer.events("EVENT_FINISH").get(0).get("message"));
    }
}
