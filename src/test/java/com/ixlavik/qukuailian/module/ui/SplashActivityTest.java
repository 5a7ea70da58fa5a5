/*
 * Tests SplashActivity as the launcher opens it for platform 2, with AdServer started and reset
 * before each test. openShown waits until the ad's image view appears in splash_container. The
 * tests then leave through skip, countdown end, an ad error or a denied storage permission, and
 * each way except the permission one opens PORTAL and finishes.
 */
package com.ixlavik.qukuailian.module.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.util.Helper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.zj.zjdsp.server.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {
    /**
     * The entrance the splash opens, which differs from ENTRANCE used by the launcher tests.
     */
    private static final String PORTAL = "https://portal.example/web/h5_entrance.php";
    private SplashActivity splash;
    private ViewGroup container;

    @Before
    public void adServer() throws Exception {
        AdServer.start();
        AdServer.reset();
    }

    /** The splash as the launcher opens it for platform 2 (which also initialises the ad SDK). */
    private void open() {
        server.data().getAsJsonObject("launchAd").addProperty("platform", 2);
        Helper.savePreference("agreement", true);
        startLunch();
        // Building the splash from the intent the launcher started keeps the extras it really
        // passes, such as juhe_json.
        splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(SplashActivity.class)).setup().get();
        container = splash.findViewById(R.id.splash_container);
    }

    private void openShown() {
        open();
        // The ad renders asynchronously, so poll until its image view is in the container.
        await(() -> container.findViewById(R.id.zj_image_ad) != null);
        assertEquals("zj_splash_place", AdServer.loads().get(0).get("ad_id"));
        assertNothingStarted();
        assertFalse(splash.isFinishing());
    }

    private void assertLeftForTheWebEntrance() {
        assertWebEntry(PORTAL);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensTheWebEntrance() {
        openShown();
        container.findViewById(R.id.zj_button_skip).performClick();
        // idleFor(0) runs the tasks the click posted that are already due.
        idleFor(0);
        assertLeftForTheWebEntrance();
    }

    @Test
    public void tickOverOpensTheWebEntrance() {
        openShown();
        // 6000 ms takes the ad's countdown past its end.
        idleFor(6000);
        assertLeftForTheWebEntrance();
    }

    @Test
    public void adErrorOpensTheWebEntrance() {
        // With no ads on offer the splash takes its error path.
        AdServer.setAds("{}");
        open();
        await(() -> splash.isFinishing());
        // The error path writes a message into tv_ww before leaving.
        assertFalse(((TextView) splash.findViewById(R.id.tv_ww)).getText().toString().isEmpty());
        assertLeftForTheWebEntrance();
    }

    @Test
    public void deniedPermissionOpensTheAppSettingsAndCloses() {
        openShown();
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The settings intent has an action and no component, so it is read directly rather than
        // through nextStarted.
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
