/*
 * A minimal GSY-based video player view whose built-in control widgets, dialogs and gestures are
 * mostly switched off. setUp loads the same URL through Glide into a cover image.
 * CoverStateListener, registered in init, then hides or shows that cover and toggles the start
 * button as the player state changes. A tap on the surface triggers the host activity's back press
 * instead of toggling controls, and setVideoDuration writes a minutes:seconds label into the
 * total-time view. Views are reached through a per-instance id cache that fills lazily on first
 * access.
 */
package com.iqiyi.beat.basemodule.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * @Description 普通的视频播放组件
 */
public final class VideoPlayView extends GSYVideoPlayer {

    /**
     * Lazily created map from view id to the found view; a null lookup is stored too, so a missing
     * id is searched again on each call.
     */
    public HashMap _$_findViewCache;
    /**
     * Milliseconds; only stored here and formatted into the total label, while playback position
     * stays with the base player.
     */
    public long videoDuration;

    public final long getVideoDuration() {
        return this.videoDuration;
    }

    public final void setVideoDuration(long value) {
        this.videoDuration = value;
        TextView total = (TextView) _$_findCachedViewById(R.id.total);
        // The total view is looked up by id, and the label is set only when the lookup finds it.
        if (total != null) {
            // Minutes come from the whole value and seconds from the remainder, e.g. 125000 ms
            // gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05"; past 99 minutes the
            // %02d field widens, so 6000000 ms shows "100:00".
            total.setText(String.format(Locale.getDefault(), "%02d:%02d", Arrays.copyOf(new Object[]{TimeUnit.MILLISECONDS.toMinutes(value), TimeUnit.MILLISECONDS.toSeconds(value) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(value))}, 2)));
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public VideoPlayView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoPlayView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The listener, not the empty changeUiTo* overrides, is what updates the cover and start
        // button on state changes.
        setGSYStateUiListener(new CoverStateListener(this));
    }

    /**
     * The changeUiTo* overrides are empty, so the base class's default widget switching never runs
     * and visible state changes come only from CoverStateListener.
     */
    @Override
    public void changeUiToNormal() {
    }

    @Override
    public void changeUiToPreparingShow() {
    }

    @Override
    public void changeUiToPlayingShow() {
    }

    @Override
    public void changeUiToPauseShow() {
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
    }

    @Override
    public void changeUiToCompleteShow() {
    }

    @Override
    public void changeUiToError() {
    }

    @Override
    public void showWifiDialog() {
    }

    /**
     * Loads the video URL itself into the cover ImageView through Glide, fitted with CenterInside,
     * before passing the same arguments to the base setUp and returning its result.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String str) {
        ((com.bumptech.glide.RequestBuilder) Glide.with(this).load(url).transform(new CenterInside())).into((ImageView) _$_findCachedViewById(R.id.video_cover));
        return super.setUp(url, cacheWithPlay, str);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }

    /**
     * Returning false means the base player skips its network confirmation before starting;
     * showWifiDialog above is empty as well.
     */
    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    @Override
    public void startPlayLogic() {
        // The callback is optional; when set it hears about the start click before preparation
        // begins.
        if (this.mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            this.mVideoAllCallBack.onClickStartThumb(this.mOriginUrl, this.mTitle, this);
        }
        // prepareVideo starts loading the source, and only then is the control dismiss timer
        // started.
        prepareVideo();
        startDismissControlViewTimer();
    }

    /**
     * Progress, volume and brightness dialogs are all no-ops, matching the gesture flags cleared
     * in touchSurfaceMoveFullLogic.
     */
    @Override
    public void showProgressDialog(float deltaX, String totalTime, int totalTimeDuration, String currentTime, int currentTimeDuration) {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    public void dismissVolumeDialog() {
    }

    @Override
    public void showBrightnessDialog(float percent) {
    }

    @Override
    public void dismissBrightnessDialog() {
    }

    /**
     * Copies playback UI from one instance to another; both arguments are cast to VideoPlayView,
     * so passing any other player type throws ClassCastException. Each pair of progress bars,
     * total-time labels and current-time labels is copied only when both sides have that view.
     */
    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        VideoPlayView superGSYVideoControlView = (VideoPlayView) from;
        VideoPlayView superGSYVideoControlView2 = (VideoPlayView) to;
        if (!(superGSYVideoControlView2.mProgressBar == null || superGSYVideoControlView.mProgressBar == null)) {
            SeekBar seekBar = superGSYVideoControlView2.mProgressBar;
            SeekBar seekBar2 = superGSYVideoControlView.mProgressBar;
            // Both the primary and the secondary (buffered) progress are carried over.
            seekBar.setProgress(seekBar2.getProgress());
            SeekBar seekBar3 = superGSYVideoControlView2.mProgressBar;
            SeekBar seekBar4 = superGSYVideoControlView.mProgressBar;
            seekBar3.setSecondaryProgress(seekBar4.getSecondaryProgress());
        }
        if (!(superGSYVideoControlView2.mTotalTimeTextView == null || superGSYVideoControlView.mTotalTimeTextView == null)) {
            TextView textView = superGSYVideoControlView2.mTotalTimeTextView;
            TextView textView2 = superGSYVideoControlView.mTotalTimeTextView;
            textView.setText(textView2.getText());
        }
        if (!(superGSYVideoControlView2.mCurrentTimeTextView == null || superGSYVideoControlView.mCurrentTimeTextView == null)) {
            TextView textView3 = superGSYVideoControlView2.mCurrentTimeTextView;
            TextView textView4 = superGSYVideoControlView.mCurrentTimeTextView;
            textView3.setText(textView4.getText());
        }
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The base call may have picked a seek, volume or brightness gesture; clearing all three
        // flags afterwards means a drag on the surface changes none of them.
        this.mChangePosition = false;
        this.mChangeVolume = false;
        this.mBrightness = false;
    }

    @Override
    public void hideAllWidget() {
    }

    /**
     * A tap on the surface acts as a back press when the player's context is an Activity, and does
     * nothing otherwise.
     */
    @Override
    public void onClickUiToggle(MotionEvent motionEvent) {
        Context mContext = VideoPlayView.this.mContext;
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Maps player state codes to the cover and start button: 2 hides the cover and selects start,
     * 5 or 6 show the cover and clear the selection, and every other code leaves both as they are.
     */
    public static final class CoverStateListener implements GSYStateUiListener {
        public final VideoPlayView player;

        public CoverStateListener(VideoPlayView videoPlayView) {
            this.player = videoPlayView;
        }

        @Override
        public final void onStateChanged(int i) {
            // The casts assume the layout holds ImageViews with ids video_cover and start; a
            // missing one throws NullPointerException here.
            if (i != 2) {
                if (i != 5 && i != 6) {
                    return;
                }
                ((ImageView) this.player._$_findCachedViewById(R.id.video_cover)).setVisibility(View.VISIBLE);
                ((ImageView) this.player._$_findCachedViewById(R.id.start)).setSelected(false);
                return;
            }
            ((ImageView) this.player._$_findCachedViewById(R.id.video_cover)).setVisibility(View.GONE);
            ((ImageView) this.player._$_findCachedViewById(R.id.start)).setSelected(true);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the total, video_cover and start views used above.
        return R.layout.view_video_play;
    }
}
