/*
 * Exercises LunchErrorActivity's retry button, which requests get_img and acts on its h5Version. A
 * nonempty version opens the versioned page, through WelcomeActivity first when
 * Configure.ifHaveWelcome is set; an empty one shows a server-error toast and leaves the screen
 * open.
 */
package com.ixlavik.qukuailian.activity;

import android.content.Intent;

import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.Configure;
import com.ixlavik.qukuailian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LunchErrorActivityTest extends AppTestBase {

    private static final String VERSIONED = "https://api.example/wsy_blockchain/web/view/v213/dist/index.html#/Index";

    /**
     * Builds a fresh error screen, taps retry and waits for the get_img reply to reach the main
     * thread.
     */
    private LunchErrorActivity retry() {
        LunchErrorActivity activity = Robolectric.buildActivity(LunchErrorActivity.class).setup().get();
        activity.findViewById(R.id.tv_luncherror_getagain_activity).performClick();
        awaitHttp();
        return activity;
    }

    @Test
    public void retryWithAVersionOpensTheVersionedPageAndCloses() {
        LunchErrorActivity activity = retry();
        assertEquals(1, server.count("get_img"));
        assertWebEntry(VERSIONED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomePageShowsOncePerUpgradeAndOpensTheVersionedPage() {
        // The flag is static, so the finally block restores it for later tests.
        Configure.ifHaveWelcome = true;
        try {
            assertTrue(retry().isFinishing());
            Intent intent = nextStarted(WelcomeActivity.class);
            assertEquals(VERSIONED, intent.getStringExtra("HomeUrl"));
            // The welcome screen is built from the intent the retry started, so it receives the
            // same HomeUrl.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            welcome.findViewById(R.id.tv_enter_welcome_activity).performClick();
            assertWebEntry(VERSIONED);
            assertTrue(welcome.isFinishing());

            // A second retry with unchanged data skips the welcome page and opens the versioned
            // page directly.
            retry();
            assertWebEntry(VERSIONED);
        } finally {
            Configure.ifHaveWelcome = false;
        }
    }

    @Test
    public void retryWithAnEmptyVersionReportsAServerError() {
        server.data().getAsJsonObject("get_img").addProperty("h5Version", "");
        LunchErrorActivity activity = retry();
        assertEquals(activity.getString(R.string.status_sever_error), ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
        assertFalse(activity.isFinishing());
    }
}
