/*
 * The activity takes the render that ZjDspRewardVideoAdRender holds as current, builds an
 * AdRewardVideoView from its ad item, and relays each view event to the render's handler methods.
 * State flows the other way through render.internalListener, which is set in onCreate and cleared
 * in onDestroy. The playback position is saved on pause and used again on resume.
 */
package com.zj.zjdsp;

import android.app.Activity;
import android.os.Bundle;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.render.ZjDspRewardVideoAdRender;
import com.zj.zjdsp.view.AdRewardVideoView;

/**
 * Plays the current reward video render and hands the view's events to it.
 */
public class ZjDspRewardVideoActivity extends Activity implements AdRewardVideoView.InternalListener {

    ZjDspRewardVideoAdRender adRender;
    AdRewardVideoView rewardVideoView;
    /**
     * Starts at 0, so the first resume plays from the beginning.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRender = ZjDspRewardVideoAdRender.getCurrentRender();
        // The activity finishes before any view is built; rewardVideoView stays null, which the
        // lifecycle methods check.
        if (adRender == null) {
            finish();
            return;
        }
        rewardVideoView = new AdRewardVideoView(this);
        rewardVideoView.loadSubViews();
        rewardVideoView.adItemData = adRender.getAdItemData();
        rewardVideoView.setInternalListener(this);
        setContentView(rewardVideoView);
        // An optional starting state from the intent is applied before the view is shown.
        String state = getIntent().getStringExtra("HandlerState");
        if (state != null) rewardVideoView.setState(state);
        rewardVideoView.show(this);
        // From here on, state changes of the render are pushed into the view; onDestroy removes
        // this listener so the render stops reaching a destroyed view.
        adRender.internalListener = new ZjDspRewardVideoAdRender.InternalListener() {
            @Override
            public void adStateChanged(String state) {
                rewardVideoView.setState(state);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so first playback starts here.
        if (rewardVideoView != null) rewardVideoView.play(currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pause returns the position, which is kept for the next onResume.
        if (rewardVideoView != null) currentPosition = rewardVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.releasePlayer();
            adRender.internalListener = null;
        }
    }

    @Override
    public void onAdError(ZjDspAdError error) {
        // The error is reported to the render before the activity closes.
        adRender.handViewError(error);
        finish();
    }

    @Override
    public void onAdClick() {
        adRender.handViewAdClicked();
    }

    @Override
    public void onPrepared(int duration) {
        // A prepared video counts as the ad being shown; the duration is not used.
        adRender.handAdShow();
    }

    @Override
    public void onPlayTimeChanged(int time) {
    }

    @Override
    public void onPlayCompletion() {
        // Completion is reported before the reward, and both are reported on every completion
        // callback.
        adRender.handPlayCompletion();
        adRender.handAdReward();
    }

    /** Back closes the ad the way its close button does. */
    @Override
    public void onBackPressed() {
        onClose();
    }

    @Override
    public void onClose() {
        adRender.handViewClosed();
        finish();
    }
}
