/*
 * Robolectric test of the feed ad provider. It loads a requested number of feed ads from AdServer
 * and checks that the count is sent as ad_count. It then renders each ad and checks that the
 * layout follows the ad's image location. The left-image ad becomes a horizontal row that starts
 * with the image and holds a title and a description. The centred ad has the image as its first
 * child and no title.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspFeedAdTest extends AdSdkTestBase {
    /**
     * This stays null until the provider's success callback runs on the main looper, and load
     * polls for that.
     */
    private List<ZjDspFeedAd> feedAds;

    /**
     * Loads count ads and returns once the provider has delivered them.
     */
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
        // A failed load only stores lastError and leaves feedAds null, so await ends in a timeout
        // failure.
        await(() -> feedAds != null);
    }

    @Test
    public void loadTwoGivesTwoFeedAdsRenderedInTheLayoutOfTheirImageLocation() throws Exception {
        load(2);
        assertEquals(2, feedAds.size());
        // The requested count reaches the server as the string "2".
        assertEquals("2", AdServer.loads().get(0).get("ad_count"));

        ZjDspFeedAd left = feedAds.get(0);
        left.setAdListener(record(ZjDspFeedAdListener.class));
        left.render();
        // Rendering reports the show before the render success.
        assertEquals(Arrays.asList("onFeedAdShow", "onFeedAdRenderSucceed"), calls);
        LinearLayout cell = (LinearLayout) left.getAdView();
        assertEquals(LinearLayout.HORIZONTAL, cell.getOrientation());
        assertEquals(R.id.zj_image_ad, cell.getChildAt(0).getId());
        assertEquals("Feed ad with the image left", ((TextView) cell.findViewById(R.id.zj_textView_title)).getText().toString());
        assertEquals("A feed cell with title and text", ((TextView) cell.findViewById(R.id.zj_textView_desc)).getText().toString());

        ZjDspFeedAd center = feedAds.get(1);
        // The second ad is rendered with no listener set.
        center.render();
        View image = center.getAdView().findViewById(R.id.zj_image_ad);
        assertEquals(image, ((ViewGroup) center.getAdView()).getChildAt(0));
        assertNull(center.getAdView().findViewById(R.id.zj_textView_title));
    }
}
