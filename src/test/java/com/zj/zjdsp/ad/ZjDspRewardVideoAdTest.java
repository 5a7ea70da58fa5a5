/*
 * Tests the reward video ad from loading through the full-screen player activity. Setup wraps the
 * recording listener in a proxy that also captures the trade id from onRewardVideoAdLoaded. It
 * then loads, waits for that id, calls showAD, checks the started intent and builds the player
 * activity from it. It also prepares a MediaPlayer whose source ShadowMediaPlayer knows as 15
 * seconds long. Tests call the video view's prepared, completion and error listeners directly,
 * then check calls, whether the activity is finishing and the reports at the server.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.ZjDspRewardVideoActivity;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.view.AdMediaView;
import com.zj.zjdsp.widget.AdFullScreenVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.stream.Collectors;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspRewardVideoAdTest extends AdSdkTestBase {
    /**
     * The URL the player must play; it is also registered with ShadowMediaPlayer so the prepared
     * player has a known duration.
     */
    private static final String VIDEO = "http://ad-server.example/videos/reward-1.mp4";
    private ZjDspRewardVideoAd ad;
    /**
     * Set by the proxy in setup; a non-null value marks the load as done.
     */
    private String loadedTradeId;
    private ActivityController<ZjDspRewardVideoActivity> playerController;
    private ZjDspRewardVideoActivity player;
    private ShadowVideoView video;
    private MediaPlayer mediaPlayer;

    @Before
    public void loadAndShow() throws Exception {
        final ZjDspRewardVideoAdListener recorder = record(ZjDspRewardVideoAdListener.class);
        // Every listener call goes on to recorder by reflection, so calls still gets all
        // callbacks. Only onRewardVideoAdLoaded is also inspected, and its first argument is taken
        // as the trade id.
        ad = new ZjDspRewardVideoAd(activity, (ZjDspRewardVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ZjDspRewardVideoAdListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRewardVideoAdLoaded")) loadedTradeId = (String) args[0];
                    return method.invoke(recorder, args);
                }), "zj-reward", "zj_reward_place");
        // Set before loadAd so that the load request carries it as user_id, which the first test
        // checks.
        ad.setUserId("user-7");
        ad.loadAd();
        await(() -> loadedTradeId != null);

        ad.showAD();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjDspRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry a HandlerState extra with exactly this text.
        assertEquals("下载", started.getStringExtra("HandlerState"));
        // setup() drives the activity to the resumed state, so its views exist for the lookups
        // below.
        playerController = Robolectric.buildActivity(ZjDspRewardVideoActivity.class, started).setup();
        player = playerController.get();
        // The shadow gives access to the URI and listeners the video view was given.
        video = Shadow.extract((AdFullScreenVideoView) player.findViewById(R.id.zj_videoView_ad));
        // Registers 15000 ms of duration and no preparation delay for this source; it has to come
        // before setDataSource on the same source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(VIDEO);
        mediaPlayer.prepare();
    }

    @Test
    public void loadIsCachedAndLoadedWithTheTradeIdAndShowPlaysTheAdVideo() throws Exception {
        // Only the cached and loaded callbacks so far; the show callback waits until the video is
        // prepared.
        assertEquals(Arrays.asList("onRewardVideoAdVideoCached", "onRewardVideoAdLoaded"), calls);
        assertEquals(ad.tradeId, loadedTradeId);
        assertEquals("user-7", AdServer.loads().get(0).get("user_id"));
        assertEquals("RewardVideo", AdServer.loads().get(0).get("ad_type"));
        assertTrue(ad.hasShown());
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals("Reward video ad", ((TextView) player.findViewById(R.id.zj_tt_ad_title_bottom)).getText().toString());
    }

    @Test
    public void playbackToTheEndRewardsAndCloseClosesTheAd() throws Exception {
        // Invoking the prepared listener directly is what fires the show callback and starts the
        // video.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("onRewardVideoAdShow", calls.get(2));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The close button stays hidden while the video plays.
        assertFalse(player.findViewById(R.id.zj_button_close).isShown());

        video.getOnCompletionListener().onCompletion(mediaPlayer);
        // Completion fires the complete callback and then the reward callback, at indexes 3 and 4
        // after the cached, loaded and show callbacks.
        assertEquals(Arrays.asList("onRewardVideoAdVideoComplete", "onRewardVideoAdReward"), calls.subList(3, 5));
        await(() -> AdServer.events("EVENT_FINISH").size() == 2 && AdServer.events("EVENT_SHOW").size() == 1);
        // The two reports are sent at once, so they may reach the server in either order.
        assertEquals(new HashSet<>(Arrays.asList("onRewardVideoAdVideoComplete", "onRewardVideoAdReward")),
                AdServer.events("EVENT_FINISH").stream().map(e -> e.get("message")).collect(Collectors.toSet()));
        // Both finish reports carry the load's trade id; only the one that arrived first is
        // checked.
        assertEquals(loadedTradeId, AdServer.events("EVENT_FINISH").get(0).get("trade_id"));

        player.findViewById(R.id.zj_button_close).performClick();
        assertEquals("onRewardVideoAdClose", calls.get(5));
        assertTrue(player.isFinishing());
        await(() -> AdServer.events("EVENT_CLOSE").size() == 1);
        // A closed ad stays closed: a second showAD leaves hasShown false.
        ad.showAD();
        assertFalse("a closed ad cannot be shown again", ad.hasShown());
    }

    @Test
    public void anAdReplacedByANewerLoadDoesNotShowTheNewerAd() throws Exception {
        // A second ad for the same place is loaded. Once its loaded callback, the second in calls,
        // has arrived, the first ad must refuse to show and start no activity.
        new ZjDspRewardVideoAd(activity, record(ZjDspRewardVideoAdListener.class), "zj-reward", "zj_reward_place").loadAd();
        await(() -> Collections.frequency(calls, "onRewardVideoAdLoaded") == 2);
        ad.showAD();
        assertFalse(ad.hasShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingThePlayerEndsItsProgressLoop() throws Exception {
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        AdMediaView media = player.findViewById(R.id.zj_mediaView_video);
        // The player is taken down, then calls is cleared and the media view gets a fresh
        // recording listener. Any callback during the next second of looper time could then only
        // come from a progress loop that is still running.
        playerController.pause().stop().destroy();
        calls.clear();
        media.listener = record(AdMediaView.AdMediaViewListener.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void backClosesTheAdAsTheCloseButtonDoes() throws Exception {
        player.onBackPressed();
        // Index 2 because playback never started, so only the cached and loaded callbacks come
        // before the close.
        assertEquals("onRewardVideoAdClose", calls.get(2));
        assertTrue(player.isFinishing());
        await(() -> AdServer.events("EVENT_CLOSE").size() == 1);
    }

    @Test
    public void pauseAndResumeWithTheActivityContinueFromThePausedPosition() throws Exception {
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        AdFullScreenVideoView videoView = player.findViewById(R.id.zj_videoView_ad);
        // Seeks to 4000 before pausing, then to 0 while paused. Resume must go back to 4000, which
        // shows the position is kept at pause and not read at resume.
        videoView.seekTo(4000);
        playerController.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        videoView.seekTo(0);
        playerController.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(4000, videoView.getCurrentPosition());
    }

    @Test
    public void aVideoThatCannotPlayReportsTheErrorAndEndsThePlayer() throws Exception {
        // A playback error must be reported as Error_SDK_VIDEO and must finish the player.
        video.getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("onRewardVideoAdError", calls.get(2));
        assertEquals(ZjDspAdErrorTypes.Error_SDK_VIDEO, lastError);
        assertTrue(player.isFinishing());
        await(() -> AdServer.events("EVENT_ERROR").size() == 1);
    }
}
