/*
 * Wraps a video view and its MediaPlayer for ad playback, sending events to one public listener.
 * The two-argument constructor inflates the layout and registers the prepare, completion, error
 * and info callbacks. On prepare it keeps the MediaPlayer, applies looping and the stored mute
 * flag, and sets isPrepared. startVideo, pauseStart and isPlaying act only after that. startVideo
 * also starts a Handler loop that reports the remaining seconds every 500 ms until releasePlayer
 * removes it.
 */
package com.zj.zjdsp.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.widget.AdFullScreenVideoView;
import com.zj.zjdsp.widget.AdRelativeLayout;

public class AdMediaView extends AdRelativeLayout {
    public AdMediaView(Context context) {
        super(context);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_media_view, this, true);
        videoView = findViewById(R.id.zj_videoView_ad);
        setVideoViewListener(videoView);
    }

    public AdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdMediaView(Context context, AttributeSet attrs, int defStyle, int otherStyle) {
        super(context, attrs, defStyle, otherStyle);
    }

    public AdFullScreenVideoView videoView;
    /**
     * Applied to each MediaPlayer in setMediaPlayer at prepare time, so a change made after
     * prepare takes effect only on the next prepare.
     */
    public boolean looping = true;

    /**
     * Preparation finishes later, through the OnPreparedListener registered in
     * setVideoViewListener.
     */
    public void setVideoUrl(String url) {
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
    }

    MediaController mediaController;

    /**
     * Creates the controller only once and keeps it invisible, so the video view has a controller
     * that never shows. Focus is requested only before prepare.
     */
    public void loadVideo(Activity activity) {
        if (mediaController == null) {
            mediaController = new MediaController(activity);
            mediaController.setVisibility(INVISIBLE);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
        }
        if(!isPrepared) videoView.requestFocus();
    }

    /**
     * Returns the current playback position in milliseconds, as reported by the video view.
     */
    public int getPlayDuration() {
        return videoView.getCurrentPosition();
    }

    /**
     * Set by the prepare callback; until then startVideo and pauseStart do nothing and isPlaying
     * returns false.
     */
    boolean isPrepared;

    public void startVideo(int startTime) {
        Log.d("main","ZjDspReward.startVideo");
        if (isPrepared) {
            setVisibility(VISIBLE);
            // Starts the 500 ms progress loop, dropping a loop already running.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            // startTime is in milliseconds; AdFeedFullVideoView passes 0 to start from the
            // beginning.
            videoView.seekTo(startTime);
            videoView.start();
        }
    }

    public void pauseStart() {
        if (isPrepared) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    public boolean isPlaying() {
        if (isPrepared) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Pauses without checking isPrepared, unlike pauseStart. The returned position in milliseconds
     * can be passed back to startVideo to resume.
     */
    public int pause() {
        int startTime = videoView.getCurrentPosition();
        videoView.pause();
        return startTime;
    }

    /**
     * Works only on the player captured at prepare; before that it does nothing.
     */
    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    /**
     * Removes the progress loop first, so the loop stops even when no player has been captured.
     */
    public void releasePlayer() {
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean isMute = false;

    /**
     * Before prepare only the flag is stored; the next prepare applies it and tells the listener.
     */
    public void setMute(boolean mute) {
        this.isMute = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
            if (listener != null) listener.onMuteStateChanged(isMute);
        }
    }

    public boolean isMute() {
        return isMute;
    }

    private MediaPlayer mediaPlayer;


    private void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.setLooping(looping);
        // Applies the stored mute flag to the new player and, because mediaPlayer is now set,
        // tells the listener the current mute state.
        setMute(isMute);
    }

    /**
     * Whole seconds, truncated: a 15800 ms clip gives 15.
     */
    int duration;
    boolean isFirstPrepared;

    private void setVideoViewListener(VideoView videoView) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                setMediaPlayer(mp);
                duration = mp.getDuration() / 1000;
                // Later prepares still update the player, isPrepared and duration, but
                // listener.onPrepared is called only once.
                if (isFirstPrepared) return;
                isFirstPrepared = true;
                if (listener != null) listener.onPrepared(duration);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.onPlayCompletion();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("main", "setOnErrorListene.what=" + what + ",,extra=" + extra);
                // Reports errors only before prepare. Returning true marks the error as handled,
                // so the video view neither shows its own error dialog nor calls the completion
                // listener.
                if (!isPrepared) if (listener != null) listener.onPlayError(what, extra + "");
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event makes the video view's background fully transparent. Returning
                // false leaves the event marked as not handled.
                videoView.setBackgroundColor(0x00000000);
                return false;
            }
        });
    }

    /**
     * Of these, State_Stop is the one the progress loop sends.
     */
    public static final String State_NONE = "State_NONE";
    public static final String State_Prepared = "State_Prepared";
    public static final String State_Stop = "State_Stop";
    public static final String State_Pause = "State_Pause";
    public static final String State_Playing = "State_Playing";

    void changeState(String state) {
        if (listener != null) listener.onPlayStateChanged(state);
    }

    public AdMediaViewListener listener;

    public interface AdMediaViewListener {
        void onPrepared(int duration);

        void onMuteStateChanged(boolean isMute);

        void onPlayTimeChanged(int duration);

        void onPlayStateChanged(String state);

        void onPlayError(int what, String extra);

        void onPlayCompletion();
    }

    /**
     * Created with the constructing thread's Looper, so the progress loop runs on that thread.
     */
    private Handler handler = new Handler();
    // Reports the remaining play time every 500 ms
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // For a 30000 ms video at position 12400, the listener gets (30000 − 12400) / 1000 =
            // 17 seconds. When the video is not playing, including while it is paused, every tick
            // sends State_Stop instead.
            if (videoView.isPlaying()) {
                int currPosition = videoView.getCurrentPosition();
                if (listener != null) {
                    listener.onPlayTimeChanged((videoView.getDuration() - currPosition) / 1000);
                }
            } else {
                if (listener != null) listener.onPlayStateChanged(State_Stop);
            }
            // Reschedules without condition, so the loop keeps running until its callbacks are
            // removed from the handler, as releasePlayer does.
            handler.postDelayed(runnable, 500);
        }
    };
}
