/*
 * Drives AdvActivity through Robolectric using the extras its launcher passes, checking the
 * countdown label, the screens it opens and the show and click reports the server records. Every
 * test moves the main looper clock by hand with idleFor, so the timing checks land on exact second
 * boundaries.
 */
package com.ixlavik.qukuailian.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.R;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvActivityTest extends AppTestBase {
    /**
     * Its id matches the advId extra, so the tap test expects the web container to open exactly
     * this URL.
     */
    private static final String JUMP = "http://ad.example/landing?id=101";

    /** The ad screen as LunchActivity opens it for platform 1. */
    private Intent intent(String jumpUrl) {
        // advTime 3 gives the three-second countdown the first test steps through; advType 1 is
        // what the image-ad tests use, against 2 in the video test.
        return new Intent(app(), AdvActivity.class)
                .putExtra("sdCardPermission", false).putExtra("webUrl", ENTRANCE)
                .putExtra("advType", 1).putExtra("advId", "101")
                .putExtra("advResourceUrl", server.url() + "res/launch_ad.png")
                .putExtra("advJumpUrl", jumpUrl).putExtra("advTime", 3);
    }

    private ActivityController<AdvActivity> open(String jumpUrl) {
        ActivityController<AdvActivity> controller = Robolectric.buildActivity(AdvActivity.class, intent(jumpUrl)).setup();
        // setup runs create through resume; the show report goes out over HTTP, so its count can
        // only be checked after awaitHttp.
        awaitHttp();
        assertEquals(1, server.count("show:101"));
        return controller;
    }

    private String passText(AdvActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_pass_adv_activity)).getText().toString();
    }

    @Test
    public void imageAdCountsDownThenOpensTheWebPage() {
        AdvActivity activity = open(JUMP).get();
        String pass = activity.getString(R.string.pass_adv);
        assertEquals("3" + pass, passText(activity));
        // Each idleFor(1000) moves one second: at 2 s nothing has opened yet, and only at 3 s,
        // when advTime runs out, does the entrance open.
        idleFor(1000);
        assertEquals("2" + pass, passText(activity));
        idleFor(1000);
        assertNothingStarted();
        idleFor(1000);
        assertWebEntry(ENTRANCE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensTheWebPageAtOnce() {
        AdvActivity activity = open(JUMP).get();
        activity.findViewById(R.id.tv_pass_adv_activity).performClick();
        assertWebEntry(ENTRANCE);
        assertTrue(activity.isFinishing());
        // Idling well past the countdown's end shows that skipping also stops the timer from
        // opening the entrance a second time.
        idleFor(5000);
        assertNothingStarted();
    }

    @Test
    public void tapOpensTheAdLinkIsCountedAndReturnsToTheWebPage() {
        ActivityController<AdvActivity> controller = open(JUMP);
        // Tapping the ad frame opens the link with pageStyle 1 and isShowClose 0, unlike the entry
        // page's pageStyle -1.
        controller.get().findViewById(R.id.fl_all_adv_activity).performClick();
        QuickBean bean = (QuickBean) nextStarted(QuickWebLoaderActivity.class).getSerializableExtra("bean");
        assertEquals(JUMP, bean.pageUrl);
        assertEquals(1, bean.pageStyle);
        assertEquals(0, bean.isShowClose);
        // The click report is sent asynchronously, so its count is read only after waiting.
        awaitHttp();
        assertEquals(1, server.count("click:101"));
        assertEquals(0, server.count("badSign"));
        // While the link page is in front, the countdown running out must not open the entrance.
        idleFor(5000);
        assertNothingStarted();
        // Returning to the ad screen is what opens the entrance and finishes it.
        controller.pause().resume();
        assertWebEntry(ENTRANCE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void nonHttpLinkOnlyToasts() {
        AdvActivity activity = open("app://landing").get();
        activity.findViewById(R.id.fl_all_adv_activity).performClick();
        assertEquals(activity.getString(R.string.url_error), ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
    }

    @Test
    public void backIsSwallowed() {
        AdvActivity activity = open(JUMP).get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoAdPlaysTheStoredFileWhenStorageIsAllowed() {
        // advType 2 with storage allowed switches to the video view; this test skips open(), so no
        // show count is checked.
        Intent intent = intent(JUMP).putExtra("advType", 2).putExtra("sdCardPermission", true)
                .putExtra("advResourceUrl", server.url() + "res/launch_ad.mp4");
        AdvActivity activity = Robolectric.buildActivity(AdvActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.iv_video_adv_activity);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_img_adv_activity).getVisibility());
        // The video plays from advResource.mp4 in a package-named folder of external storage, not
        // from the resource URL.
        assertEquals(Environment.getExternalStorageDirectory() + "/" + activity.getPackageName() + "/advResource.mp4",
                shadowOf(video).getVideoPath());
    }
}
