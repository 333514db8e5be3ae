/*
 * Holds the previous, play and next buttons of the player screen and drives the PlayerManager
 * singleton from them. The constructor inflates the layout, attaches throttled click handlers,
 * sets which buttons are enabled and registers the view as a PlaybackListener;
 * onDetachedFromWindow removes that listener again. The play button's image level mirrors the
 * reported PlayState, and onClick reads that level back to ignore taps while loading. Enablement
 * of previous and next is recomputed at construction and on pause and load events.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;

import app.player.PlayerManager;
import app.player.download.PlaybackListener;
import app.player.download.PlayMode;
import app.ui.util.CommonUtils;

import java.util.HashMap;

/**
 * PlayController. 播放界面播放按钮
 */
public final class PlayControllerView extends FrameLayout implements View.OnClickListener, PlaybackListener {

    public HashMap viewCache;
    /**
     * Created on the first startLoadingAnimation call and reused afterwards; null until then.
     */
    public Animation rotateAnimation;

    public final Animation getRotateAnimation() {
        return this.rotateAnimation;
    }

    public final void setRotateAnimation(Animation animation) {
        this.rotateAnimation = animation;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == findCachedView(R.id.play_front)) {
            if (((ImageView) findCachedView(R.id.play_front)).isEnabled()) {
                PlayerManager.getInstance().playPrevious(true);
            }
        } else if (view == findCachedView(R.id.play)) {
            Drawable drawable = ((ImageView) findCachedView(R.id.play)).getDrawable();
            // LOADING's level is the one startLoadingAnimation sets, so taps on play are ignored
            // while loading.
            if (drawable.getLevel() != PlaybackListener.PlayState.LOADING.getStatus()) {
                PlayerManager.getInstance().playSong(PlayerManager.getInstance().getCurrentBeat());
            }
        } else if (view == findCachedView(R.id.play_next)) {
            if (((ImageView) findCachedView(R.id.play_next)).isEnabled()) {
                // The loading level is set before playNext, so the play button ignores taps from
                // now until onStateChanged reports another state; the previous button does not do
                // this.
                startLoadingAnimation();
                PlayerManager.getInstance().playNext(true);
            }
        }
    }

    @Override // app.player.download.PlaybackListener
    public void onStateChanged(PlaybackListener.PlayState playState) {
        ((ImageView) findCachedView(R.id.play)).setImageLevel(playState.getStatus());
        // The image level has just been set to the state's status; only LOADING also rotates the
        // button, and any other state stops a running rotation.
        if (playState == PlaybackListener.PlayState.LOADING) {
            startLoadingAnimation();
        } else {
            ((ImageView) findCachedView(R.id.play)).clearAnimation();
        }
    }

    @Override // app.player.download.PlaybackListener
    public void onBeatPaused(BeatData beatData) {
        refreshButtons();
    }

    @Override // app.player.download.PlaybackListener
    public void onBeatLoaded(BeatData beatData) {
        refreshButtons();
    }

    /**
     * Playing, change, progress, buffering and mode events do not affect these buttons.
     */
    @Override // app.player.download.PlaybackListener
    public void onBeatPlaying(BeatData beatData) {
    }

    @Override // app.player.download.PlaybackListener
    public void onBeatChanged(BeatData beatData) {
    }

    @Override // app.player.download.PlaybackListener
    public void onProgress(int progress) {
    }

    @Override // app.player.download.PlaybackListener
    public void onBufferingUpdate(int percent) {
    }

    @Override // app.player.download.PlaybackListener
    public void onModeChanged(PlayMode playMode) {
    }

    /**
     * Loads the rotation once and reuses it, then forces LOADING's level, which makes the play
     * button ignore taps.
     */
    public final void startLoadingAnimation() {
        if (this.rotateAnimation == null) {
            this.rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
        }
        ((ImageView) findCachedView(R.id.play)).startAnimation(this.rotateAnimation);
        ((ImageView) findCachedView(R.id.play)).setImageLevel(PlaybackListener.PlayState.LOADING.getStatus());
    }

    /**
     * Previous is enabled only when the playlist holds more than one beat, and next whenever
     * hasMultipleSongs says so; for example, a one-entry playlist disables previous.
     */
    public final void refreshButtons() {
        ((ImageView) findCachedView(R.id.play_front)).setEnabled(PlayerManager.getInstance().getPlaylist().size() > 1);
        ((ImageView) findCachedView(R.id.play_next)).setEnabled(PlayerManager.getInstance().hasMultipleSongs());
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManager playerManager = PlayerManager.getInstance();
        // Skips unregistering when getInstance returns null.
        if (playerManager != null) {
            playerManager.removeListener(this);
        }
    }

    /**
     * Delegates with no attribute set and a default style of 0.
     */
    public PlayControllerView(Context context) {
        this(context, null, 0);
    }

    public PlayControllerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflation must come first, because findCachedView searches the inflated children. Previous
     * and next get a 1000 ms throttle interval and play gets 500 ms.
     */
    public PlayControllerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_play_controller, this);
        CommonUtils.setThrottledClickListener(findCachedView(R.id.play_front), 1000L, this);
        CommonUtils.setThrottledClickListener(findCachedView(R.id.play), 500L, this);
        CommonUtils.setThrottledClickListener(findCachedView(R.id.play_next), 1000L, this);
        refreshButtons();
        // Registered last, after the buttons are ready, so callbacks find a fully set-up view.
        PlayerManager.getInstance().registerListener(this);
    }

    /**
     * Caches views by id after the first findViewById; ids that resolve to null are looked up
     * again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
