package com.iqiyi.beat.autiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iqiyi.beat.autiovisualizer.base.BaseVisualizer;

/**
 * Draws the captured waveform as vertical bars: each bar's height is the loudness of its slice of
 * the samples.
 */
public class BarVisualizer extends BaseVisualizer {
    private static final int DEFAULT_BARS = 50;
    private int barCount = DEFAULT_BARS;
    private float gap;

    public BarVisualizer(Context context) {
        super(context);
    }

    public BarVisualizer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        paint.setStyle(Paint.Style.FILL);
        gap = getResources().getDisplayMetrics().density;
    }

    /** Number of bars, at least 1. */
    public void setDensity(int bars) {
        barCount = Math.max(1, bars);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] bytes = rawAudioBytes;
        if (bytes == null || bytes.length == 0 || getWidth() == 0) {
            return;
        }
        float barWidth = (float) getWidth() / barCount;
        int step = Math.max(1, bytes.length / barCount);
        for (int i = 0; i < barCount && i * step < bytes.length; i++) {
            // Waveform bytes are unsigned 8-bit samples centred on 128.
            int amplitude = Math.abs((bytes[i * step] & 0xFF) - 128);
            float height = Math.max(gap, getHeight() * amplitude / 128f);
            float left = i * barWidth;
            canvas.drawRect(left + gap / 2, getHeight() - height, left + barWidth - gap / 2, getHeight(), paint);
        }
    }
}
