/*
 * Shows a feed ad made of a cover image, a video player view and an info panel, and passes clicks,
 * playback progress, completion and errors to one InternalListener. A caller runs loadSubViews
 * after inflation to find the children and set up click handling. It then runs loadData to bind
 * the ad's video URL, image, logo, title and description; loadData depends on the fields
 * loadSubViews fills, so the order matters. When the media view reports its first prepare,
 * playback starts from zero. Tapping the view itself shows a play/pause button, while taps on the
 * info panel or its state button become onAdClick. When attached, it also finds and caches the
 * nearest scrolling ancestor, and it logs layout, visibility and scroll callbacks together with
 * the ad's title.
 */
package com.zj.zjdsp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ScrollingView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.widget.AdRelativeLayout;
import com.zj.zjdsp.widget.CircleImageButton;

import java.lang.ref.WeakReference;

public class AdFeedFullVideoView extends AdRelativeLayout implements AdMediaView.AdMediaViewListener,
        View.OnClickListener {

    public AdFeedFullVideoView(Context context) {
        super(context);
    }

    public AdFeedFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFeedFullVideoView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public NetImageView imageView;
    public AdMediaView adMediaView;
    public CircleImageButton playButton;
    public AdInfoView infoView;
    public ZjDspAdItemData adItemData;
    /**
     * Held weakly, so this cache does not stop the ancestor from being garbage collected. A
     * cleared reference leads to a new search only while hasRecursiveEnd is still false.
     */
    protected WeakReference<ScrollingView> parentScrollingViewReference;
    /**
     * Set once the upward search reaches a ScrollingView or Activity parent. After that,
     * getParentScrollingView stops searching, even if the cached reference has since been cleared.
     */
    boolean hasRecursiveEnd;

    protected WeakReference<Activity> reference;

    /**
     * Returns null before loadData has run, or after the activity it stored has been collected.
     */
    protected Activity getActivity() {
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * May be null; every forwarding call checks for that, so events are dropped when no listener
     * is set.
     */
    InternalListener internalListener;

    public void setInternalListener(InternalListener internalListener) {
        this.internalListener = internalListener;
    }

    /**
     * Must run once the layout's children exist and before loadData. Setting adMediaView.listener
     * to this routes prepare, progress, error and completion callbacks back into this view. The
     * view is also its own click listener, which handles taps that land outside the clickable
     * children.
     */
    public void loadSubViews() {
        imageView = findViewById(R.id.zj_image_ad);
        setOnClickListener(this);

        adMediaView = findViewById(R.id.zj_mediaView_video);
        adMediaView.listener = this;
        playButton = findViewById(R.id.zj_button_play);
        playButton.setOnClickListener(this);

        infoView = findViewById(R.id.zj_infoView_ad);
        infoView.setOnClickListener(this);
        infoView.getStateButton().setOnClickListener(this);
    }

    /**
     * Requires ad and ad.video to be non-null, because the video URL is read directly. The
     * activity is stored only weakly.
     */
    public void loadData(Activity activity, ZjDspAdItemData ad) {
        reference = new WeakReference<>(activity);
        adItemData = ad;
        adMediaView.setVideoUrl(ad.video.url);
        imageView.setImageURL(ad.image);
        infoView.setLogoUrl(ad.logo);
        infoView.setTitle(ad.title);
        infoView.setDesc(ad.desc);
    }

    public void setState(String state) {
        infoView.setState(state);
    }

    /**
     * Posted on playButton's queue so that onClick can cancel it with removeCallbacks.
     */
    Runnable hidePlayButton = new Runnable() {
        public void run() {
            playButton.setVisibility(INVISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        // A tap on the container does something only while the button is hidden. The button shows
        // the pause icon if the video is playing and the play icon if it is not. While paused, the
        // button stays visible with the play icon.
        if (v == this) {
            if (playButton.getVisibility() == INVISIBLE) {
                if (adMediaView.isPlaying()) {
                    playButton.setImageResource(R.drawable.zj_new_pause_video);
                } else {
                    playButton.setImageResource(R.drawable.zj_new_play_video);
                }
                playButton.setVisibility(VISIBLE);
                // While playing, hide the button again after two seconds
                if (adMediaView.isPlaying()) {
                    playButton.postDelayed(hidePlayButton, 2000);
                }
            }
        } else {
            int id = v.getId();
            // Cancels any pending hide first, so a hide scheduled by an earlier tap cannot fire
            // after this toggle. pauseStart flips between pause and play. If the video is now
            // playing the button hides at once; otherwise it shows the play icon and stays on
            // screen.
            if (id == R.id.zj_button_play) {
                playButton.removeCallbacks(hidePlayButton);
                adMediaView.pauseStart();
                if (adMediaView.isPlaying()) {
                    playButton.setVisibility(INVISIBLE);
                } else {
                    playButton.setImageResource(R.drawable.zj_new_play_video);
                }
            } else if (id == R.id.zj_infoView_ad) {
                if (internalListener != null) internalListener.onAdClick();
            } else if (id == R.id.zj_button_state) {
                if (internalListener != null) internalListener.onAdClick();
            }
        }
    }

    /**
     * AdMediaView sends this only on its first prepare, so autoplay from position 0 happens once.
     */
    @Override
    public void onPrepared(int duration) {
        adMediaView.startVideo(0);
    }

    @Override
    public void onMuteStateChanged(boolean isMute) {
    }

    /**
     * Forwards the player's current position in milliseconds from getPlayDuration, not the value
     * passed in. AdMediaView computes that value as the remaining whole seconds.
     */
    @Override
    public void onPlayTimeChanged(int duration) {
        if (internalListener != null) {
            internalListener.onPlayTimeChanged(adMediaView.getPlayDuration());
        }
    }

    @Override
    public void onPlayStateChanged(String state) {
    }

    /**
     * Every playback error becomes Error_SDK_VIDEO; what and extra are not forwarded. AdMediaView
     * calls this only before the player has been prepared.
     */
    @Override
    public void onPlayError(int what, String extra) {
        if (internalListener != null) {
            internalListener.onAdError(ZjDspAdErrorTypes.Error_SDK_VIDEO);
        }
    }

    @Override
    public void onPlayCompletion() {
        if (internalListener != null) internalListener.onPlayCompletion();
    }

    // Returns the cached scrolling ancestor, searching up the hierarchy once if none is cached
    protected ScrollingView getParentScrollingView() {
        if (parentScrollingViewReference != null && parentScrollingViewReference.get() != null) {
            return parentScrollingViewReference.get();
        } else if (!hasRecursiveEnd) {
            ScrollingView scrollingView = getParentScrollingView(getParent());
            if (scrollingView != null) {
                parentScrollingViewReference = new WeakReference<>(scrollingView);
                return scrollingView;
            }
        }
        return null;
    }

    /**
     * Climbs the parent chain recursively. It stops at the first ScrollingView or Activity parent
     * and sets hasRecursiveEnd. If it reaches a null parent it returns null without setting the
     * flag, so a view not yet in a complete hierarchy can search again later.
     */
    private ScrollingView getParentScrollingView(ViewParent viewParent) {
        if (viewParent != null) {
            if (viewParent instanceof ScrollingView) {
                hasRecursiveEnd = true;
                return (ScrollingView) viewParent;
            } else if (viewParent instanceof Activity) {
                hasRecursiveEnd = true;
                return null;
            } else {
                return getParentScrollingView(viewParent.getParent());
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.i("@_onLayout", changed + "> left:" + l + ",top:" + t + "-->right:" + r + ",bottom:" + b + "~:" + adItemData.title);
        getParent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i("@_onWindowVisibilityChanged", visibility + "-" + adItemData.title);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i("@_onScrollChanged", "X:" + l + ",Y:" + t + "-->X:" + oldl + ",Y:" + oldt + "~:" + adItemData.title);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.i("@_onOverScrolled", "X:" + scrollX + ",Y:" + scrollY + "-->clampedX:" + clampedX + ",clampedY:" + clampedY + "~:" + adItemData.title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the lookup on attach, when the parent chain up to the window is in place.
        getParentScrollingView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Implemented by the host. onPlayTimeChanged receives the playback position in milliseconds.
     */
    public interface InternalListener {
        void onAdClick();

        void onPlayCompletion();

        void onPlayTimeChanged(int duration);

        void onAdError(ZjDspAdError adError);
    }
}
