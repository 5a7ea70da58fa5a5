package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.ZjDspPageActivity;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspFeedAdTest extends AdSdkTestBase {
    private List<ZjDspFeedAd> feedAds;

    private void load(int count) throws Exception {
        new ZjDspFeedAdProvider(activity, "zj-feed", "zj_feed_place", new ZjDspFeedAdProvider.FeedAdProviderListener() {
            @Override
            public void onFeedAdLoaded(List<ZjDspFeedAd> ads) {
                feedAds = ads;
            }

            @Override
            public void onFeedAdLoadFailed(ZjDspAdError error) {
                lastError = error;
            }
        }).loadAd(count);
        await(() -> feedAds != null);
    }

    @Test
    public void loadTwo_givesTwoFeedAds_renderedInTheLayoutOfTheirImageLocation() throws Exception {
        load(2);
        assertEquals(2, feedAds.size());
        assertEquals("2", AdServer.loads().get(0).get("ad_count"));

        ZjDspFeedAd left = feedAds.get(0);
        left.setAdListener(record(ZjDspFeedAdListener.class));
        left.render();
        assertEquals(Arrays.asList("onFeedAdShow", "onFeedAdRenderSucceed"), calls);
        LinearLayout cell = (LinearLayout) left.getAdView();
        assertEquals(LinearLayout.HORIZONTAL, cell.getOrientation());
        assertEquals(R.id.zj_image_ad, cell.getChildAt(0).getId());
        assertEquals("Feed ad with the image left", ((TextView) cell.findViewById(R.id.zj_textView_title)).getText().toString());
        assertEquals("A feed cell with title and text", ((TextView) cell.findViewById(R.id.zj_textView_desc)).getText().toString());

        ZjDspFeedAd center = feedAds.get(1);
        center.render();
        View image = center.getAdView().findViewById(R.id.zj_image_ad);
        assertEquals(image, ((ViewGroup) center.getAdView()).getChildAt(0));
        assertNull(center.getAdView().findViewById(R.id.zj_textView_title));
    }

    @Test
    public void click_onAnH5Ad_opensItsPageInTheLandingPage() throws Exception {
        load(1);
        ZjDspFeedAd ad = feedAds.get(0);
        ad.setAdListener(record(ZjDspFeedAdListener.class));
        ad.render();
        ad.getAdView().findViewById(R.id.zj_textView_desc).performClick();
        assertEquals("onFeedAdClicked", calls.get(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjDspPageActivity.class.getName(), intent.getComponent().getClassName());
        ZjDspPageActivity page = Robolectric.buildActivity(ZjDspPageActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ad-server.example/pages/feed-1.html", shadowOf(webView).getLastLoadedUrl());
        await(() -> AdServer.events("EVENT_PAGE_OPEN").size() == 1 && AdServer.events("EVENT_CLICK").size() == 1
                && AdServer.noticeHits("/notice/click/feed-1") == 1);
        assertEquals("Feed", AdServer.events("EVENT_PAGE_OPEN").get(0).get("ad_type"));
    }
}
