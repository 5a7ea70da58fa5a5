/*
 * Tests load failures and request contents that do not depend on the ad type, using a banner ad.
 * loadBanner creates one and waits for its first callback, whether success or error. The cases
 * cover an uninitialised SDK, a place without ads, a server error code, an unreachable server and
 * a saved token.
 */
package com.zj.zjdsp.adCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.ad.ZjDspBannerAd;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.init.DspInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspAdTest extends AdSdkTestBase {

    private void loadBanner(String placeId) throws InterruptedException {
        new ZjDspBannerAd(activity, "zj-banner", placeId, record(ZjDspBannerAdListener.class), container).loadAd();
        // Waits for any callback, not just success, because most tests here expect an error.
        await(() -> !calls.isEmpty());
    }

    @Test
    public void loadBeforeInitFailsWithUnInitAndAsksNothing() throws Exception {
        // With hasInit cleared, the load fails before any request, so the server records no loads.
        DspInit.getSingleton().hasInit = false;
        loadBanner("zj_banner_place");

        assertSame(ZjDspAdErrorTypes.Error_SDK_UN_INIT, lastError);
        assertTrue(AdServer.loads().isEmpty());
    }

    @Test
    public void placeWithoutAdsFailsWithNoData() throws Exception {
        loadBanner("zj_empty_place");

        assertEquals(Collections.singletonList("onBannerAdError"), calls);
        assertSame(ZjDspAdErrorTypes.Error_SDK_NO_DATA, lastError);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void serverErrorCodeIsPassedOn() throws Exception {
        // With a null place id the server answers 40001 with its message, and both reach the
        // listener unchanged.
        loadBanner(null);

        assertEquals(40001, lastError.getErrorCode());
        assertEquals("ad_id is required", lastError.getErrorMsg());
    }

    @Test
    public void unreachableServerFailsWithNet() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        // Pointing the HTTP proxy at it makes the load fail to connect. The finally block points
        // the proxy back at the test server so later tests reach it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            loadBanner("zj_banner_place");
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AdServer.port()));
        }

        assertSame(ZjDspAdErrorTypes.Error_SDK_NET, lastError);
    }

    @Test
    public void savedTokenIsSentWithTheNextLoad() throws Exception {
        SdkConfig.setToken("saved-token");
        // The saved token stays stored but the in-memory field is cleared, so the token sent after
        // init can only come from the stored copy.
        SdkConfig.token = null;
        DspInit.getSingleton().init(RuntimeEnvironment.getApplication(), "test-app");
        loadBanner("zj_banner_place");

        assertEquals("saved-token", AdServer.loads().get(0).get("token"));
        assertEquals("Banner", AdServer.loads().get(0).get("ad_type"));
    }
}
