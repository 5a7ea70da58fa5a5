/*
 * Tests the report store. Reports are written to the event_log table of zj_dsp.db and must be
 * deleted once the server accepts them and kept when it refuses them. loadBanner waits for the
 * show callback, by which point a load report and a show report have been produced.
 */
package com.zj.zjdsp.adCore.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.ad.ZjDspBannerAd;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspReportTest extends AdSdkTestBase {

    private void loadBanner() throws InterruptedException {
        new ZjDspBannerAd(activity, "zj-banner", "zj_banner_place", record(ZjDspBannerAdListener.class), container).loadAd();
        await(() -> calls.contains("onBannerAdShow"));
    }

    /**
     * Reads the event column of every stored row, ordered by id.
     */
    private static List<String> storedEvents() {
        List<String> events = new ArrayList<>();
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("zj_dsp.db", 0, null);
             Cursor cursor = db.rawQuery("SELECT event FROM event_log ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        }
        return events;
    }

    @Test
    public void acceptedReportsAreDeletedFromTheStore() throws Exception {
        loadBanner();
        // Waits for both conditions, because rows are deleted only after the server has answered.
        await(() -> AdServer.events().size() == 2 && storedEvents().isEmpty());

        assertEquals("SUCCESS", AdServer.events("EVENT_LOAD").get(0).get("message"));
        assertEquals("zj_banner_place", AdServer.events("EVENT_SHOW").get(0).get("zj_ad_id"));
    }

    @Test
    public void refusedReportsStayStored() throws Exception {
        // The server refuses every report from here on.
        AdServer.setRefuseEvents(true);
        loadBanner();
        await(() -> AdServer.refusedEvents() == 2);
        // Runs any work left on the main looper after the refusals, so that a deletion would
        // already have happened before the store is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Both refused reports stay stored, the load report before the show report.
        assertEquals(Arrays.asList("EVENT_LOAD", "EVENT_SHOW"), storedEvents());
    }
}
