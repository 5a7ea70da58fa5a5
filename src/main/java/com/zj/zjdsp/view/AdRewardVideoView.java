/*
 * Shows a rewarded video ad: it inflates a layout holding a video player, an image, a countdown,
 * mute and close buttons and two ad info panels, fills them from adItemData, and passes player
 * events on to an InternalListener. Callers run loadSubViews, set adItemData, then call show,
 * which only starts loading the video. AdMediaView's onPrepared callback then starts playback at
 * the position stored by play. Completion swaps the top info view for the bottom panel, shows the
 * close button and sets isPlayCompletion, after which play seeks to the end instead of replaying.
 */
package com.zj.zjdsp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.widget.AdRelativeLayout;

/**
 * Acts as the listener for AdMediaView callbacks and as the click handler for its own buttons and
 * panels.
 */
public class AdRewardVideoView extends AdRelativeLayout implements AdMediaView.AdMediaViewListener, View.OnClickListener {

    public AdInfoView infoView;
    public ImageButton muteButton;
    public NetImageView imageView;
    public ImageButton closeButton;
    public TextView countDownButton;
    public AdMediaView adMediaView;

    public ZjDspAdItemData adItemData;
    /**
     * Set on completion and never cleared here; it changes how play and onPrepared behave from
     * then on.
     */
    public boolean isPlayCompletion = false;

    public AdRewardVideoView(Context context) {
        super(context);
    }

    public AdRewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdRewardVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Events passed to the owner of this view; onPrepared passes the AdMediaView duration through
     * unchanged, and onAdError carries Error_SDK_VIDEO for any player error.
     */
    public interface InternalListener {
        void onAdError(ZjDspAdError error);

        void onAdClick();

        void onPrepared(int duration);

        void onPlayTimeChanged(int time);

        void onPlayCompletion();

        void onClose();
    }

    public void setInternalListener(InternalListener internalListener) {
        this.internalListener = internalListener;
    }

    /**
     * May stay null; every callback checks it first, so events are dropped until a listener is
     * set.
     */
    InternalListener internalListener;

    /**
     * Must run before show, play or any callback, since every view field stays null until here;
     * inflating with attachToRoot true adds the layout as children of this view, so the lookups
     * search inside it.
     */
    public void loadSubViews() {
        View layView = LayoutInflater.from(getContext()).inflate(R.layout.zj_dsp_ad_reward_video_view, this, true);

        imageView = layView.findViewById(R.id.zj_image_ad);
        imageView.setVisibility(GONE);

        adMediaView = layView.findViewById(R.id.zj_mediaView_video);
        // Sends prepare, progress, completion and error callbacks from the player to this view.
        adMediaView.listener = this;
        adMediaView.looping = false;

        countDownButton = layView.findViewById(R.id.zj_video_button_countDown);

        muteButton = layView.findViewById(R.id.zj_button_mute);
        muteButton.setOnClickListener(this);
        closeButton = layView.findViewById(R.id.zj_button_close);
        closeButton.setOnClickListener(this);
        infoView = layView.findViewById(R.id.zj_infoView_ad);
        infoView.setOnClickListener(this);
        infoView.getStateButton().setOnClickListener(this);

        logoImageView_bottom = layView.findViewById(R.id.zj_image_logo_bottom);
        titleTextView_bottom = layView.findViewById(R.id.zj_tt_ad_title_bottom);
        descTextView_bottom = layView.findViewById(R.id.zj_tt_ad_desc_bottom);
        stateButton_bottom = layView.findViewById(R.id.zj_button_state_bottom);
        stateButton_bottom.setOnClickListener(this);

        ad_info_bottom_ll = layView.findViewById(R.id.zj_ad_info_bottom_ll);
        ad_info_bottom_ll.setOnClickListener(this);
        videoView_ad_pb = layView.findViewById(R.id.zj_videoView_ad_pb);
    }

    public void setState(String state) {
        infoView.setState(state);
    }

    /**
     * Start position from play, reused by onPrepared; it is in milliseconds, since onPrepared
     * subtracts it from duration times 1000.
     */
    int currentPosition;

    /**
     * Needs adItemData with a non-null video; playback begins only once AdMediaView calls
     * onPrepared.
     */
    public void show(Activity activity) {
        adMediaView.setVideoUrl(adItemData.video.url);
        imageView.setImageURL(adItemData.image);
        adMediaView.loadVideo(activity);

        infoView.setLogoUrl(adItemData.logo);
        infoView.setTitle(adItemData.title);
        infoView.setDesc(adItemData.desc);

        logoImageView_bottom.setImageURL(adItemData.logo);         //下部分广告内容
        titleTextView_bottom.setText(adItemData.title);
        descTextView_bottom.setText(adItemData.desc);
    }

    public void play(int currentPosition) {
        this.currentPosition = currentPosition;
        // Before completion, resume from the given position; after it, jump to the end rather than
        // replay.
        if (!isPlayCompletion) {
            adMediaView.startVideo(currentPosition);
        } else {
            // duration is in seconds, so 30 becomes seekTo(30000), the final frame.
            adMediaView.videoView.seekTo(adMediaView.duration * 1000);
            Log.d("main", "AdRewardVideoView.play");
            adMediaView.setVisibility(VISIBLE);
            muteButton.setVisibility(VISIBLE);
            videoView_ad_pb.setVisibility(GONE);
            imageView.setVisibility(GONE);
        }
    }

    public int pause() {
        return adMediaView.pause();
    }

    public void releasePlayer() {
        adMediaView.releasePlayer();
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * Static, so a mute choice carries over to every instance and to later ads in the same
     * process; onPrepared reapplies it to each new player.
     */
    static boolean isMute = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zj_button_mute) {
            isMute = !isMute;

            adMediaView.setMute(isMute);
        } else if (id == R.id.zj_button_close) {
            if (internalListener != null) {
                internalListener.onClose();
            }
        } else if (id == R.id.zj_infoView_ad || id == R.id.zj_button_state
                || id == R.id.zj_button_state_bottom || id == R.id.zj_ad_info_bottom_ll) {
            // The top info view, its state button, the bottom state button and the bottom panel
            // all count as an ad click.
            if (internalListener != null) {
                internalListener.onAdClick();
            }
        }
    }


    @Override
    public void onPrepared(int duration) {
        // Skipped after completion so that a re-prepared player does not restart a finished ad.
        if (!isPlayCompletion) {
            infoView.setVisibility(VISIBLE);
            adMediaView.startVideo(currentPosition);
            // Whole seconds left, truncated: duration 30 with currentPosition 12500 gives (30000 -
            // 12500) / 1000 = 17.
            int remainingSeconds = (duration * 1000 - currentPosition) / 1000;

            countDownButton.setText(String.valueOf(remainingSeconds));

            adMediaView.setMute(isMute);
            if (internalListener != null) {
                internalListener.onPrepared(duration);
            }
        }
    }

    @Override
    public void onMuteStateChanged(boolean isMute) {
        // Guards against this callback arriving before loadSubViews has set the button.
        if (muteButton != null) {
            if (isMute) {
                muteButton.setImageResource(R.drawable.zj_splash_unmute);
            } else {
                muteButton.setImageResource(R.drawable.zj_splash_mute);
            }
        }
    }

    @Override
    public void onPlayTimeChanged(int time) {
        muteButton.setVisibility(VISIBLE);
        countDownButton.setVisibility(VISIBLE);
        // The countdown shows the value AdMediaView passes in, while the listener gets
        // getPlayDuration divided by 1000 and truncated, so 12500 reports 12.
        countDownButton.setText(String.valueOf(time));

        if (internalListener != null) {
            internalListener.onPlayTimeChanged(adMediaView.getPlayDuration() / 1000);
        }
    }

    @Override
    public void onPlayStateChanged(String message) {
    }

    @Override
    public void onPlayCompletion() {
        // Set first so that any later play or onPrepared sees the finished state.
        isPlayCompletion = true;
        closeButton.setVisibility(VISIBLE);
        adMediaView.setVisibility(VISIBLE);
        infoView.setVisibility(GONE);

        // The bottom panel takes the place of the hidden top info view; INVISIBLE keeps the
        // countdown's layout space.
        ad_info_bottom_ll.setVisibility(VISIBLE);
        countDownButton.setVisibility(INVISIBLE);

        if (internalListener != null) {
            internalListener.onPlayCompletion();
        }
    }

    @Override
    public void onPlayError(int code, String message) {
        // code and message are dropped; the listener always receives Error_SDK_VIDEO.
        if (internalListener != null) {
            internalListener.onAdError(ZjDspAdErrorTypes.Error_SDK_VIDEO);
        }
    }

    /**
     * Bottom info panel shown on completion; show fills it with the same logo, title and
     * description as the top info view.
     */
    LinearLayout ad_info_bottom_ll;   //下部分广告内容
    NetImageViewCorner logoImageView_bottom;
    TextView titleTextView_bottom;
    TextView descTextView_bottom;
    StateButton stateButton_bottom;
    ProgressBar videoView_ad_pb;
}
