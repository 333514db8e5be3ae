package com.iqiyi.beat.autiovisualizer.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * View that listens to an audio session through android.media.audiofx.Visualizer and redraws with
 * each captured waveform (in rawAudioBytes). Subclasses draw the bytes.
 */
public abstract class BaseVisualizer extends View {
    protected byte[] rawAudioBytes;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Visualizer visualizer;
    protected int color = Color.WHITE;

    public BaseVisualizer(Context context) {
        this(context, null);
    }

    public BaseVisualizer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(color);
        init();
    }

    /** Called once from the constructor, after the paint is set up. */
    protected abstract void init();

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setRawAudioBytes(byte[] bytes) {
        rawAudioBytes = bytes;
        invalidate();
    }

    /** Starts listening to the given session (needs RECORD_AUDIO); an earlier session is let go. */
    public void setAudioSessionId(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                setRawAudioBytes(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    /** Stops listening and frees the session's visualizer. */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
