/*
 * Robolectric tests of the feed full-video ad. Before each test, one ad is loaded from AdServer,
 * rendered, attached to the container and given a recording listener, and package installs are
 * allowed. The state button's labels are collected in order (the starting text plus every change),
 * so a whole download and install run can be checked as one list. The tests cover the rendered
 * content, the play overlay, stop and mute before the player is ready, an APK download installed
 * through the FileProvider, a failed download followed by a retry, click routing to the app or the
 * store, and the settings screen shown when installs are not allowed.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zj.zjdsp.AdSdkTestBase;
import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.assist.ZjDspAdExecuteAction;
import com.zj.zjdsp.core.utils.ZjDspPermission;
import com.zj.zjdsp.view.AdFeedFullVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zj.zjdsp.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZjDspFeedFullVideoAdTest extends AdSdkTestBase {
    /**
     * The video URL the ad renders into its VideoView, and the one the MediaPlayer shadow is given
     * media info for.
     */
    private static final String VIDEO = "http://ad-server.example/videos/feed-video-1.mp4";
    private ZjDspFeedFullVideoAd ad;
    private AdFeedFullVideoView view;
    private TextView state;
    /**
     * Holds the starting label, then one entry per text change of the state button.
     */
    private final List<String> labels = new ArrayList<>();

    @Before
    public void loadAndRender() throws Exception {
        new ZjDspFeedFullVideoAdProvider(activity, "zj-feed-video", "zj_feed_video_place",
                new ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener() {
                    @Override
                    public void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> ads) {
                        ad = ads.get(0);
                    }

                    @Override
                    public void onFeedAdLoadFailed(ZjDspAdError error) {
                        lastError = error;
                    }
                }).loadAd(1);
        // Loading is asynchronous; this returns once the first ad has arrived.
        await(() -> ad != null);
        ad.setAdListener(record(ZjDspFeedFullVideoAdListener.class));
        ad.render();
        view = (AdFeedFullVideoView) ad.getAdView();
        container.addView(view);
        state = view.findViewById(R.id.zj_button_state);
        labels.add(state.getText().toString());
        state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // With installs allowed, the download path goes straight to the install intent.
        // installWithoutTheGrant turns this off again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @Test
    public void renderFillsTheVideoViewOfTheAd() {
        // Rendering reports only the render success; the ad is not shown yet.
        assertEquals(Arrays.asList("onRenderSuccess"), calls);
        ShadowVideoView video = Shadow.extract(view.findViewById(R.id.zj_videoView_ad));
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals("Video feed ad", ((TextView) view.findViewById(R.id.zj_tt_ad_title)).getText().toString());
        assertEquals("A feed cell that plays a video", ((TextView) view.findViewById(R.id.zj_tt_ad_desc)).getText().toString());
        // The button starts as the download label ("下载").
        assertEquals("下载", state.getText().toString());
    }

    private MediaPlayer prepareVideo() throws Exception {
        // The shadow player can prepare only known sources. This one is given a 15000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(VIDEO);
        mediaPlayer.prepare();
        ShadowVideoView video = Shadow.extract(view.findViewById(R.id.zj_videoView_ad));
        // ShadowVideoView never prepares by itself, so the view's own OnPreparedListener is handed
        // the prepared player, and that call starts playback.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return mediaPlayer;
    }

    @Test
    public void tapWhilePlayingShowsThePlayButtonThenHidesItAfterTwoSeconds() throws Exception {
        prepareVideo();

        // A tap during playback shows the play button, and a delayed hide runs once two seconds
        // pass on the looper.
        view.performClick();
        View play = view.findViewById(R.id.zj_button_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, play.getVisibility());
    }

    @Test
    public void stopAndMuteBeforeThePlayerPreparesAreSafeAndMuteHoldsOnceItPlays() throws Exception {
        // Neither call has a player to act on yet. The mute is kept and applied once the player
        // arrives, which shows as zero left and right volume.
        view.adMediaView.stop();
        view.adMediaView.setMute(true);
        MediaPlayer mediaPlayer = prepareVideo();
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(mediaPlayer).getRightVolume(), 0f);
    }

    @Test
    public void appClickDownloadsTheApkAndInstallsItThroughTheFileProvider() throws Exception {
        // The labels run download, downloading, install, installing, and the APK lands in
        // filesDir/Download under the ad's name.
        state.performClick();
        await(() -> AdServer.events("EVENT_INSTALL_SUCCESS").size() == 1);
        assertEquals(Arrays.asList("下载", "下载中...", "安装", "安装中..."), labels);
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Download/feed-video-1.apk");
        assertTrue(apk.length() > 0);
        assertEquals(1, AdServer.events("EVENT_DOWNLOAD_START").size());
        assertEquals(1, AdServer.events("EVENT_DOWNLOAD_SUCCESS").size());
        assertEquals(1, AdServer.events("EVENT_CLICK").size());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI, with the FileProvider authority and the
        // "download" path.
        assertEquals(Uri.parse("content://com.ixlavik.qukuailian.ZjDspFileProvider/download/feed-video-1.apk"), install.getData());

        // The APK is there now: a second click installs it again and downloads nothing.
        state.performClick();
        // The reinstall starts at once with the same URI, and the download start count stays at
        // one.
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        await(() -> AdServer.events("EVENT_INSTALL_SUCCESS").size() == 2);
        assertEquals(1, AdServer.events("EVENT_DOWNLOAD_START").size());
        assertEquals("安装中...", labels.get(labels.size() - 1));
    }

    @Test
    public void aFailedDownloadIsReportedAsSuchAndTheNextClickDownloadsAgain() throws Exception {
        // With downloads refused, the label returns to download, and no page-open failure is
        // reported.
        AdServer.setRefuseDownloads(true);
        state.performClick();
        await(() -> AdServer.events("EVENT_DOWNLOAD_FAIL").size() == 1);
        assertEquals(Arrays.asList("下载", "下载中...", "下载"), labels);
        assertEquals(0, AdServer.events("EVENT_PAGE_OPEN_FAIL").size());

        // With downloads accepted again, the next click starts a fresh download and the file is
        // written.
        AdServer.setRefuseDownloads(false);
        state.performClick();
        await(() -> AdServer.events("EVENT_DOWNLOAD_SUCCESS").size() == 1);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Download/feed-video-1.apk").exists());
    }

    @Test
    public void appClickOpensTheAppWhenInstalledElseTheStoreAndSurvivesAnUnhandledLink() {
        // checkActivities makes startActivity throw for any intent that nothing resolves.
        // Registering a ResolveInfo for the store link lets only that intent through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent().setData(Uri.parse("market://details?id=example.standin.feed"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // The package is not installed yet, so the click opens the store link, and only one
        // activity is started.
        ad.adItem.adAction.package_name = "example.standin.feed";
        ad.adItem.adAction.schema = "standin://open";
        ad.adItem.adAction.app_store = store.getDataString();

        ZjDspAdExecuteAction.executeClickAction(activity, ad.adItem);
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installed, but no app handles its link: the click opens nothing and does not crash.
        PackageInfo info = new PackageInfo();
        info.packageName = "example.standin.feed";
        // Once the package is installed the click tries the schema link instead. Nothing resolves
        // it, so no activity starts and no exception escapes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ZjDspAdExecuteAction.executeClickAction(activity, ad.adItem);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installWithoutTheGrantOpensTheSettingsToGrantIt() {
        // With installs not allowed, the request opens the unknown-sources settings for this app's
        // own package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        ZjDspPermission.requestInstallPermission(activity, new File(activity.getFilesDir(), "Download/feed-video-1.apk"));

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:com.ixlavik.qukuailian"), settings.getData());
    }
}
