/*
 * Animates a parsed GIF as a Drawable. Immutable results (header, raw bytes, first bitmap) live in
 * GifState, while each drawable owns its own FrameRenderer that decodes frames from those shared
 * bytes. While running, every draw advances one frame, draws it and schedules an invalidate for
 * that frame's delay, so the animation continues only through repeated draw calls. setPlayState,
 * reached through start, stop and setVisible, flips the running and paused flags that draw reads,
 * and reset rewinds to the first frame.
 */
package gif.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;

import app.image.util.FrameRenderer;

import java.util.Objects;

public class ImageDrawable extends Drawable implements Animatable {

    public static final String TAG = ImageDrawable.class.toString();

    /**
     * Copies made from this state share the header, bytes and first frame, but each copy builds
     * its own renderer.
     */
    @Override
    public ConstantState getConstantState() {
        return state;
    }

    public static class GifState extends ConstantState {
        public GifHeader header;
        public byte[] data;
        public Bitmap firstFrame;

        public GifState(GifHeader header, byte[] data, Context context, int imageWidth, int imageHeight, Bitmap firstFrame) {

            Objects.requireNonNull(firstFrame, "The first frame of the GIF must not be null");
            this.header = header;
            this.data = data;
            this.firstFrame = firstFrame;
            context.getApplicationContext();
        }

        @Override
        public Drawable newDrawable() {
            return new ImageDrawable(this);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new ImageDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    // Values accepted by setPlayState
    private static final class PlayState {
        static final int INITIAL = -1;
        static final int STARTED = 0;
        static final int STOPPED = 1;
        /**
         * VISIBILITY_CHANGE_TO_VISIBLE rewinds through reset; VISIBILITY_CHANGE_TO_INVISIBLE is
         * only recorded.
         */
        static final int VISIBILITY_CHANGE_TO_VISIBLE = 2;
        static final int VISIBILITY_CHANGE_TO_INVISIBLE = 3;
        static final int PAUSED = 4;
    }

    public ImageDrawable.GifState state;
    public FrameRenderer frameRenderer;
    public long frameDelay;

    public final Paint paint;

    public long lastDrawTime;
    public long nextFrameTime;
    public int frameIndex = 0;
    /**
     * Starts at -1 and is incremented each time the last frame is drawn.
     */
    public int currentLoop = -1;
    /**
     * -1 means loop without limit; any other value stops playback once currentLoop exceeds it.
     */
    public int loopLimit;
    public final int frameCount;

    public final Rect destRect = new Rect();

    public Boolean running = true;
    public Boolean paused = false;
    public int playState = -1;

    public Runnable invalidateTask;

    public Bitmap frameBitmap = null;
    /**
     * Set by onBoundsChange; draw then recomputes destRect lazily. It starts false, so destRect
     * stays empty until bounds are first set.
     */
    public boolean boundsDirty;

    public void reset() {
        running = true;
        frameBitmap = state.firstFrame;
        currentLoop = -1;
        loopLimit = -1;
        frameIndex = 0;
        // -1 makes the next draw's increment land on frame 0.
        frameRenderer.frameIndex = -1;
        invalidateSelf();
    }

    public ImageDrawable(ImageDrawable.GifState state) {
        this.state = state;
        invalidateTask = new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        };

        // Not taken from the decoder's pool, so this renderer lives as long as the drawable.
        frameRenderer = new FrameRenderer();
        paint = new Paint();

        frameRenderer.setData(state.header, state.data);
        frameCount = frameRenderer.header.frameCount;
        loopLimit = -1;
        frameBitmap = state.firstFrame;
        frameIndex = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // While paused nothing is drawn at all, not even the last frame.
        if (!paused) {
            if (boundsDirty) {
                // Fits a rect of the intrinsic size into the bounds according to the gravity value
                // and writes it into destRect.
                Gravity.apply(Gravity.AXIS_CLIP, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), destRect);
                boundsDirty = false;
            }
            if (running) {
                // Wraps around: with 4 frames, index 3 becomes 0.
                frameRenderer.frameIndex = (frameRenderer.frameIndex + 1) % frameRenderer.header.frameCount;
                frameBitmap = frameRenderer.nextFrame();

                frameIndex = frameRenderer.frameIndex;
                lastDrawTime = SystemClock.uptimeMillis();
                // delay of the current frame, -1 when the index is out of range
                int delay = -1;
                // When the index is out of range the delay of -1 puts nextFrameTime before
                // lastDrawTime, so the invalidate is due at once.
                if (frameIndex >= 0 && frameIndex < frameRenderer.header.frameCount) {
                    delay = frameRenderer.header.frames.get(frameIndex).delay;
                }
                frameDelay = delay;
                nextFrameTime = lastDrawTime + frameDelay;

                canvas.drawBitmap(frameBitmap, null, destRect, paint);

                // With loopLimit 0, the first pass raises currentLoop from -1 to 0, which is not
                // above 0, so play goes on. The second pass makes it 1 and stops.
                if (frameIndex == frameCount - 1) {
                    currentLoop++;
                }
                if (currentLoop > loopLimit && loopLimit != -1) {
                    setPlayState(PlayState.STOPPED);
                } else {
                    scheduleSelf(invalidateTask, nextFrameTime);
                }
            } else {
                // Stopped: the last bitmap is redrawn without advancing or scheduling.
                canvas.drawBitmap(frameBitmap, null, destRect, paint);
            }
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsDirty = true;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.firstFrame.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return state.firstFrame.getWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        setPlayState(PlayState.STARTED);
    }


    @Override
    public void stop() {
        setPlayState(PlayState.STOPPED);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (visible) {
            setPlayState(PlayState.VISIBILITY_CHANGE_TO_VISIBLE);
        } else {
            setPlayState(PlayState.VISIBILITY_CHANGE_TO_INVISIBLE);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public boolean onLevelChange(int level) {
        return super.onLevelChange(level);
    }

    /**
     * INITIAL and STARTED set running and request a redraw. STOPPED clears running, so draw keeps
     * showing the current frame. VISIBILITY_CHANGE_TO_VISIBLE rewinds. PAUSED clears running and
     * sets paused, which makes draw skip. Any other value is only stored in playState.
     */
    public final void setPlayState(int newPlayState) {
        playState = newPlayState;
        switch (newPlayState) {
            case PlayState.INITIAL:
            case PlayState.STARTED:
                running = true;
                invalidateSelf();
                break;

            case PlayState.STOPPED:
                running = false;
                invalidateSelf();
                break;

            case PlayState.VISIBILITY_CHANGE_TO_VISIBLE:
                reset();
                break;

            case PlayState.PAUSED:
                running = false;
                paused = true;
                break;

            case PlayState.VISIBILITY_CHANGE_TO_INVISIBLE:
            default:
                break;
        }
    }
}
