/*
 * Tests the interstitial ad under Robolectric. Setup loads the ad and waits for the loaded
 * callback, then shows it and keeps the dialog, so each test starts with a visible dialog and two
 * callbacks in calls. The tests close the ad through its close button or through close(), then
 * check that the dialog is hidden and that the server received the reports.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspInterstitialAdTest extends AdSdkTestBase {
    private ZjDspInterstitialAd ad;
    private Dialog dialog;

    @Before
    public void loadAndShow() throws Exception {
        ad = new ZjDspInterstitialAd(activity, record(ZjDspInterstitialAdListener.class), "zj-interstitial", "zj_interstitial_place");
        ad.loadAd();
        await(() -> calls.contains("onInterstitialAdLoaded"));
        // Loading alone must not put a dialog on screen; only showAd does.
        assertEquals(null, ShadowDialog.getLatestDialog());

        ad.showAd();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdShow"), calls);
    }

    @Test
    public void closeButtonClosesTheDialogAndReportsTheClose() throws Exception {
        dialog.findViewById(R.id.zj_button_close).performClick();

        assertFalse(dialog.isShowing());
        // Index 2 because the loaded and show callbacks from setup fill the first two places.
        assertEquals("onInterstitialAdClosed", calls.get(2));
        // Reports reach the server off the test thread, so the counts are polled with await rather
        // than asserted at once.
        await(() -> AdServer.events("EVENT_SHOW").size() == 1 && AdServer.events("EVENT_CLOSE").size() == 1);
    }

    @Test
    public void closeClosesTheShownAd() throws Exception {
        ad.close();

        assertFalse(dialog.isShowing());
        // On this path only the show report is awaited; the close callback and close report are
        // not checked.
        await(() -> AdServer.events("EVENT_SHOW").size() == 1);
    }
}
