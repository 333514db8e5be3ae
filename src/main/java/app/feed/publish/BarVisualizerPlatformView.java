package app.feed.publish;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;
import com.iqiyi.beat.autiovisualizer.visualizer.BarVisualizer;
import com.iqiyi.beat.feed.FlutterBarVisualizerView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a FlutterBarVisualizerView so it can be embedded as a platform view; the view exists only
 * when a non-null context was passed in.
 */
public final class BarVisualizerPlatformView implements PlatformView {
    public BinaryMessenger messager;
    public Context context;
    public FlutterBarVisualizerView flutterBarVisualizerView;
    public AudioWavePlugin.AudioData listener;
    public CopyOnWriteArrayList<AudioWavePlugin.AudioData> listeners;

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void onFlutterViewDetached() {
    }

    public BarVisualizerPlatformView(
        FragmentActivity fragmentActivity,
        Context context,
        BinaryMessenger messager,
        int viewId,
        Map<?, ?> map,
        AudioWavePlugin.AudioData audioDataListener,
        CopyOnWriteArrayList<AudioWavePlugin.AudioData> flutterAudioDataList
    ) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(messager, "messager");
        Intrinsics.checkNotNullParameter(flutterAudioDataList, "flutterAudioDataList");
        this.context = context;
        this.messager = messager;
        this.listener = audioDataListener;
        this.listeners = flutterAudioDataList;
        Context viewContext = this.context;
        if (viewContext != null) {
            // Without a context no view is built, and getView() and dispose() then throw instead
            // of returning.
            this.flutterBarVisualizerView = new FlutterBarVisualizerView(viewContext);
        }
    }

    @Override
    public void dispose() {
        CopyOnWriteArrayList<AudioWavePlugin.AudioData> audioDataList;
        AudioWavePlugin.AudioData audioDataListener = this.listener;
        // Detaches this view's listener from the shared list so it stops receiving audio data
        // after disposal; skipped when either is null.
        if (audioDataListener != null && (audioDataList = this.listeners) != null) {
            audioDataList.remove(audioDataListener);
        }
        FlutterBarVisualizerView flutterBarVisualizerView = this.flutterBarVisualizerView;
        if (flutterBarVisualizerView != null) {
            // look the visualizer up through the view's cache, filling the cache on a miss
            if (flutterBarVisualizerView.findViewCache == null) {
                flutterBarVisualizerView.findViewCache = new HashMap<>();
            }
            // The cache is keyed by resource id, so a hit skips findViewById on repeat disposals.
            View view = (View) flutterBarVisualizerView.findViewCache.get(R.id.barvisualizer);
            if (view == null) {
                view = flutterBarVisualizerView.findViewById(R.id.barvisualizer);
                flutterBarVisualizerView.findViewCache.put(R.id.barvisualizer, view);
            }
            ((BarVisualizer) view).release();
        } else {
            // Reached only when no view was created because the context was null.
            Intrinsics.throwUninitializedPropertyAccessException("flutterBarVisualizerView");
            throw null;
        }
    }

    @Override
    public View getView() {
        FlutterBarVisualizerView flutterBarVisualizerView = this.flutterBarVisualizerView;
        if (flutterBarVisualizerView != null) {
            return flutterBarVisualizerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flutterBarVisualizerView");
        throw null;
    }

    @Override
    public void a(View view) {
        Intrinsics.checkNotNullParameter(view, "flutterView");
    }
}
