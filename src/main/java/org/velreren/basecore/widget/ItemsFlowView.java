/*
 * Animates copies of one bitmap across a transparent SurfaceView drawn above the window, in one of
 * four directions, on a background HandlerThread. Surface callbacks drive the lifecycle.
 * surfaceCreated starts the thread and FlowHandler. surfaceChanged records the size and sends
 * message 1 to build the items. Each message 2 then clears the canvas, draws every item with a
 * fade, advances or expires it, and schedules the next frame about 16 ms later. When all items
 * have left, showTimes counts down rounds; the last round dismisses the view and adds key to
 * FlowRegistry.entries. setBitmapItem and the other setters must run before the surface is sized,
 * since FlowItem reads the view's size, bitmap dimensions and speed when built.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import display.compat.DensityUtils;
import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;
import base.core.data.flow.FlowRegistry;

public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Per-frame steps: the dpToPx value divided by 60 is added to an item's position on each
     * frame, so with frames paced about 16 ms apart an item covers roughly the dpToPx amount per
     * second. LEFT and RIGHT items move at half this.
     */
    public static final int SPEED_SLOW = DensityUtils.dpToPx(150) / 60;
    public static final int SPEED_NORMAL = DensityUtils.dpToPx(200) / 60;
    public static final int SPEED_FAST = DensityUtils.dpToPx(300) / 60;
    private static final String TAG = "ItemsFlowView";
    public SurfaceHolder surfaceHolder;
    public int width;
    public int height;
    /**
     * Horizontal margin that keeps UP and DOWN items inside the width when placed and stops their
     * drift near the edges.
     */
    public int padding = DensityUtils.dpToPx(10);
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Height of the band each item index starts in; surfaceChanged sets it to height / itemCount,
     * so itemCount must be nonzero when the surface is sized.
     */
    public int rowHeight;
    public HandlerThread handlerThread;
    public FlowHandler handler;
    public List<FlowItem> items = new ArrayList<>();
    /**
     * Scratch list filled during a frame with items that have left the screen; they are removed
     * after the loop because removing from items while iterating it would throw
     * ConcurrentModificationException.
     */
    public List<FlowItem> expiredItems = new ArrayList<>();
    public Paint paint;
    public String key;
    public int speed = SPEED_NORMAL;
    public int itemCount = 10;
    /**
     * Number of rounds to play; each time all items are gone it is decremented and, while still
     * above zero, a new set of items is built.
     */
    public int showTimes = 1;
    public Direction direction = Direction.DOWN;

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A translucent format plus a canvas cleared each frame lets the window show through
        // between items, and setZOrderOnTop places the surface above the window's other content.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        // Single paint whose alpha is reset for each item before it is drawn.
        paint = new Paint();
    }

    /**
     * Message 1 restarts the flow, message 2 draws one frame.
     */
    public static class FlowHandler extends Handler {

        /**
         * Weak so queued messages don't keep a removed view alive; once the view is collected,
         * messages are ignored.
         */
        public WeakReference<ItemsFlowView> viewRef;

        public FlowHandler(Looper looper, ItemsFlowView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.infoArgs(TAG, "handleMessage:", msg);
            ItemsFlowView view = viewRef.get();
            if (null == view) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Drop any pending draw first so that only one frame loop runs after a
                    // restart.
                    FlowHandler restartHandler = view.handler;
                    if (null != restartHandler) {
                        restartHandler.removeMessages(2);
                    }
                    view.initItems();
                    view.scheduleDraw(0);
                    break;

                case 2:
                    int fastSpeed = SPEED_FAST;
                    DebugLog.infoArgs(TAG, "draw: ", view.items.size());
                    try {
                        long start = System.currentTimeMillis();
                        // An empty list means every item has left the screen, which ends one
                        // round.
                        if (view.items.size() <= 0) {
                            view.showTimes--;
                            if (view.showTimes <= 0) {
                                FlowHandler endHandler = view.handler;
                                if (null != endHandler) {
                                    endHandler.removeMessages(2);
                                }
                                view.dismiss();
                                // The view is already torn down at this point and returning here
                                // schedules no further frame.
                                FlowRegistry.entries.add(view.key);
                                return;
                            } else {
                                view.initItems();
                            }
                        }
                        // Without a bitmap no frame is drawn and nothing is rescheduled, so the
                        // loop stays stopped until a later restart message.
                        if (null == view.bitmap) {
                            return;
                        }
                        // lockCanvas can return null when the surface is not ready; the frame is
                        // then skipped and no next frame is scheduled.
                        Canvas canvas = view.surfaceHolder.lockCanvas();
                        if (null != canvas) {
                            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                            view.expiredItems.clear();
                            for (FlowItem item : view.items) {
                                int alpha = 0xff;
                                switch (item.direction) {
                                    case UP:
                                        // UP items keep full opacity above minY (0.7 of height)
                                        // and fade linearly to zero at maxY (0.1 of height). With
                                        // height 1000, y = 400 gives (100 - 400) / (100 - 700) =
                                        // 0.5, so alpha is 127; below y = 100 alpha is 0.
                                        if (!(item.y > item.minY)) {
                                            if (item.y < item.maxY) {
                                                alpha = 0x00;
                                            } else {
                                                alpha = (int) (alpha * ((item.maxY - item.y) / (item.maxY - item.minY)));
                                            }
                                        }
                                        break;

                                    case DOWN:
                                        // DOWN mirrors this: full opacity until minY (0.3 of
                                        // height) and zero past maxY (0.9 of height). With height
                                        // 1000, y = 600 gives (900 - 600) / (900 - 300) = 0.5, so
                                        // alpha is 127.
                                        if (!(item.y < item.minY)) {
                                            if (item.y > item.maxY) {
                                                alpha = 0x00;
                                            } else {
                                                alpha = (int) (alpha * ((item.maxY - item.y) / (item.maxY - item.minY)));
                                            }
                                        }
                                        break;

                                    case LEFT:
                                        // LEFT and RIGHT apply the same fade on x, using minX and
                                        // maxX from FlowItem: 0.7 to 0.1 of width when moving
                                        // left, and 0.3 to 0.9 when moving right.
                                        if (!(item.x > item.minX)) {
                                            if (item.x < item.maxX) {
                                                alpha = 0x00;
                                            } else {
                                                alpha = (int) (alpha * ((item.maxX - item.x) / (item.maxX - item.minX)));
                                            }
                                        }
                                        break;

                                    case RIGHT:
                                        if (!(item.x < item.minX)) {
                                            if (item.x > item.maxX) {
                                                alpha = 0x00;
                                            } else {
                                                alpha = (int) (alpha * ((item.maxX - item.x) / (item.maxX - item.minX)));
                                            }
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                view.paint.setAlpha(alpha);
                                canvas.drawBitmap(item.bitmap, item.x, item.y, view.paint);

                                // An item is out once it has fully passed the far edge. For UP its
                                // bottom (y plus bitmapHeight) has gone above 0, and for DOWN its
                                // top has gone below height; the horizontal cases work the same
                                // way on x.
                                boolean isOut = false;
                                switch (item.direction) {
                                    case UP:
                                        isOut = item.y < 0 - view.bitmapHeight;
                                        break;

                                    case DOWN:
                                        isOut = item.y > view.height;
                                        break;

                                    case LEFT:
                                        isOut = item.x < 0 - view.bitmapWidth;
                                        break;

                                    case RIGHT:
                                        isOut = item.x > view.width;
                                        break;

                                    default:
                                        break;
                                }
                                if (isOut) {
                                    view.expiredItems.add(item);
                                } else {
                                    // Expired items are not advanced; live ones move after being
                                    // drawn, so the next frame shows them at the new position.
                                    item.advance();
                                }
                            }
                            view.surfaceHolder.unlockCanvasAndPost(canvas);

                            for (FlowItem item : view.expiredItems) {
                                view.items.remove(item);
                            }

                            // Frame pacing: a frame that took 5 ms waits 11 ms before the next
                            // one, while one taking 16 ms or more is followed immediately.
                            long time = System.currentTimeMillis() - start;
                            if (time < 16) {
                                view.scheduleDraw((int) (16 - time));
                            } else {
                                view.scheduleDraw(0);
                            }
                        }
                    } catch (Exception e) {
                        // An exception in a frame is reported and ends the loop, because this path
                        // schedules no next frame.
                        ExceptionUtils.reportException(e);
                    }
                    break;
            }
        }
    }

    public final void scheduleDraw(int delayMillis) {
        // The field is read once into a local because dismiss can set it to null from another
        // thread between the check and the send.
        FlowHandler flowHandler = handler;
        if (null == flowHandler) {
            return;
        }
        if (0 == delayMillis) {
            flowHandler.sendEmptyMessage(2);
        } else {
            flowHandler.sendEmptyMessageDelayed(2, delayMillis);
        }
    }

    /**
     * Replaces all items with itemCount new ones that share one Random. Each item reads direction,
     * bitmap and the view's current size, so surfaceChanged must have run first.
     */
    public final void initItems() {
        items.clear();
        Random random = new Random();
        for (int i = 0; i < itemCount; i++) {
            items.add(new FlowItem(i, direction, random, bitmap));
        }
    }

    /**
     * Stops the frame loop by clearing handler, so that scheduleDraw does nothing. It then drops
     * queued messages and quits the looper and thread. Finally it removes the view from its parent
     * through post, because view hierarchy changes must happen on the UI thread.
     */
    public void dismiss() {
        FlowHandler flowHandler = handler;
        if (null != flowHandler) {
            handler = null;
            flowHandler.removeCallbacksAndMessages(null);
            flowHandler.getLooper().quit();
        }
        HandlerThread thread = handlerThread;
        if (null != thread) {
            thread.quit();
            handler = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }

    /**
     * Caches the size for placement and exit checks; a null bitmap throws here. These are the
     * unscaled dimensions, though each FlowItem draws a scaled copy.
     */
    public void setBitmapItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Any value other than "slow" or "fast", null included, selects the normal speed.
     */
    public void setSpeed(String speed) {
        if ("slow".equals(speed)) {
            this.speed = SPEED_SLOW;
        } else if ("fast".equals(speed)) {
            this.speed = SPEED_FAST;
        } else {
            this.speed = SPEED_NORMAL;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.infoArgs(TAG, "surfaceCreated:", holder);
        // A new thread and handler are created for each surface, so the frame loop runs off the UI
        // thread.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new FlowHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.infoArgs(TAG, "surfaceChanged:", holder, width, height);
        this.width = width;
        this.height = height;
        // For example, a height of 1000 with 10 items gives 100-pixel bands.
        this.rowHeight = this.height / itemCount;
        if (null != handler) {
            // Starts or restarts the flow whenever the size changes; this is skipped if no handler
            // exists yet.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.infoArgs(TAG, "surfaceDestroyed:", holder);
        dismiss();
        HandlerThread thread = handlerThread;
        // Waits for the handler thread to finish its current frame so it does not draw after the
        // surface is gone. Joining from that thread itself would never return. A caught interrupt
        // is set again for callers.
        if (null != thread && Thread.currentThread() != thread) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    /**
     * Inner class that reads the view's width, height, padding, bitmapWidth, bitmapHeight,
     * rowHeight and speed when it is built and on each advance.
     */
    public class FlowItem {
        public int index;
        public Random random;
        public Bitmap bitmap;
        public Direction direction;
        /**
         * drift is the sideways step per frame for UP and DOWN items; speed is signed and is
         * negative for UP and LEFT.
         */
        public float x, y, drift, speed;
        /**
         * Fade bounds: opacity is full before min and zero past max along the direction of travel.
         */
        public float minX, maxX, minY, maxY;

        public FlowItem(int index, Direction direction, Random random, Bitmap bitmap) {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // nextInt(3) yields 0, 1 or 2, so scale is 0.7, 0.8 or 0.9.
            float scale = 0.7f + random.nextInt(3) / 10f;
            List<String> registry = FlowRegistry.entries;
            try {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            } catch (Throwable t) {
                // If scaling fails and DebugLog.debugEnabled is set, the error is rethrown;
                // otherwise the unscaled source bitmap is used.
                if (DebugLog.debugEnabled) {
                    throw new RuntimeException(t);
                }
            }
            this.bitmap = bitmap;
            switch (this.direction) {
                case UP:
                    // x lands between padding and width - bitmapWidth - padding, and y starts
                    // below the bottom edge in the item's band. With rowHeight 100 and height
                    // 1000, index 3 starts at y 1300 to 1399, so items enter one after another.
                    x = padding + randomBelow(width - bitmapWidth - padding * 2);
                    y = rowHeight * index + randomBelow(rowHeight) + height;
                    this.speed = ItemsFlowView.this.speed * -1;
                    // An item with an even starting x drifts right and one with an odd x drifts
                    // left, by up to SPEED_SLOW / 2 - 1 per frame.
                    this.drift = x % 2 == 0 ? randomBelow(SPEED_SLOW / 2) : randomBelow(SPEED_SLOW / 2) * -1;
                    minY = height * 0.7f;
                    maxY = height * 0.1f;
                    break;

                case DOWN:
                    x = padding + randomBelow(width - bitmapWidth - padding * 2);
                    // These are the same bands shifted above the top: for height 1000, index 3
                    // starts at y -700 to -601.
                    y = rowHeight * index + randomBelow(rowHeight) - height;
                    this.speed = ItemsFlowView.this.speed;
                    this.drift = x % 2 == 0 ? randomBelow(SPEED_SLOW / 2) : randomBelow(SPEED_SLOW / 2) * -1;
                    minY = height * 0.3f;
                    maxY = height * 0.9f;
                    break;

                case LEFT:
                    // Starts up to one width beyond the right edge and moves left at half speed.
                    x = width + randomBelow(width);
                    y = randomBelow(height - bitmapHeight);
                    this.speed = ItemsFlowView.this.speed * -0.5f;
                    minX = width * 0.7f;
                    maxX = width * 0.1f;
                    break;

                case RIGHT:
                    // Starts up to one width left of the left edge and moves right at half speed.
                    x = randomBelow(width) * -1;
                    y = randomBelow(height - bitmapHeight);
                    this.speed = ItemsFlowView.this.speed * 0.5f;
                    minX = width * 0.3f;
                    maxX = width * 0.9f;
                    break;

                default:
                    break;
            }
        }

        public void advance() {
            switch (direction) {
                case UP:
                    y += speed;
                    x += drift;
                    // Once drift carries x outside the padded area, the drift stops. x is not
                    // clamped, so it can end one step past the edge.
                    if (x < padding || x > width - padding - bitmapWidth) {
                        drift = 0f;
                    }
                    break;

                case DOWN:
                    y += speed;
                    x += drift;
                    if (x < padding || x > width - padding - bitmapWidth) {
                        drift = 0f;
                    }
                    break;

                case LEFT:
                    x += speed;
                    break;

                case RIGHT:
                    x += speed;
                    break;

                default:
                    break;
            }
        }

        /**
         * Returns a value from 0 to max - 1. Any max of 1 or less, including a negative one from a
         * view narrower than the bitmap plus padding, yields 1 instead of making nextInt throw.
         */
        public final int randomBelow(int max) {
            if (max <= 1) {
                return 1;
            }
            if (null == random) {
                random = new Random();
            }
            return random.nextInt(max);
        }
    }
}
