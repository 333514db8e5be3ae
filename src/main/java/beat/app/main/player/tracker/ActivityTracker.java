package beat.app.main.player.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.player.download.PlayMode;
import app.player.download.PlaybackListener;
import app.player.floating.FloatPlayerController;
import com.iqiyi.beat.main.model.BeatData;

/**
 * Follows the screen in front and, while a beat plays, puts the floating mini-player over it
 * when it is one of the tracked screens (every screen but the beat detail, which has its own
 * player).
 */
public final class ActivityTracker implements PlaybackListener, Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public List<Class<?>> trackedActivities = new ArrayList<>();
    private Context application;
    private Activity current;
    private boolean playing;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Context getApplication() {
        return application;
    }

    /** Also starts following the application's screens. */
    public void setApplication(Context context) {
        if (application == null && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
        application = context;
    }

    public Activity getCurrentActivity() {
        return current;
    }

    public boolean isTracked(Activity activity) {
        return activity != null && trackedActivities.contains(activity.getClass());
    }

    private void showFloating() {
        if (playing && isTracked(current)) {
            FloatPlayerController.Companion.getInstance().showFloatWindow(current);
        }
    }

    @Override
    public void onBeatPlaying(BeatData beat) {
        playing = true;
        showFloating();
    }

    @Override
    public void onBeatPaused(BeatData beat) {
        playing = false;
    }

    @Override
    public void onStateChanged(PlayState state) {
        playing = state == PlayState.PLAYING;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        showFloating();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onBeatChanged(BeatData completedBeat) {
    }

    @Override
    public void onBeatLoaded(BeatData song) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onModeChanged(PlayMode playMode) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
