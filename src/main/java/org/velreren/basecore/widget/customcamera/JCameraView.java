/*
 * Full-screen camera view that stacks a video surface, a black image overlay, the capture bar and
 * a focus square, and drives the shared CameraManager from surface and touch events. Creating the
 * video surface starts the preview, and destroying it releases the camera. A one-finger tap above
 * the capture bar focuses there and animates the square, while a two-finger pinch steps the camera
 * zoom by the change in finger distance. The capture bar receives listener objects built around
 * this view. For type 1, the static onActionResult later passes a captured bitmap to the
 * BitmapCallback or discards it, and a handled result then unlocks taps.
 */
package org.velreren.basecore.widget.customcamera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import app.media.res.Styleable;
import app.media.widget.camera.capture.CameraManager;
import camera.capture.CameraViewRef;
import camera.capture.ViewCallbackRef;
import camera.capture.ViewListenerRef;
import app.media.callback.BitmapCallback;
import app.media.callback.ErrorCallback;

public class JCameraView extends FrameLayout
        implements CameraManager.PreviewStateListener, SurfaceHolder.Callback {

    public Context context;

    public ImageView albumImage;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;

    public FoucsView focusView;

    public CaptureLayout captureLayout;

    /**
     * Taken from the default display rather than this view's width. Touch clamping uses it as the
     * right edge, and it stays 0 when no window manager is available.
     */
    public int screenWidth;

    public float aspectRatio;

    public int lastType = -1;

    public int state = -1;

    /**
     * While true, taps do not move the focus; onActionResult clears it.
     */
    public boolean locked = false;

    public boolean capturing = false;

    public BitmapCallback jCameraListener;

    public int buttonSize = 0;

    public int padding = 0;

    public int focusSize;

    /**
     * Held here until onActionResult either hands it to the listener or recycles it and clears the
     * field.
     */
    public Bitmap capturedBitmap;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleable.JCameraView,
                defStyleAttr,
                0
        );
        // The styled attribute at index 2 supplies the button size and index 1 the padding. They
        // default to 35sp and 15sp, converted to pixels for the current density.
        buttonSize = typedArray.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        35, getResources().getDisplayMetrics()));
        padding = typedArray.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        15, getResources().getDisplayMetrics()));
        // Recycled right after both reads; the array must not be used after this.
        typedArray.recycle();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a window manager the metrics stay zeroed, so screenWidth and focusSize both end
        // up 0.
        if(windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        screenWidth = outMetrics.widthPixels;
        // On a 1080-pixel-wide screen the focus square is 270 pixels per side.
        focusSize = screenWidth / 4;
        // This is the same value that onActionResult restores once a result is handled.
        state = 16;
        setWillNotDraw(false);

        videoView = new VideoView(this.context);
        // Registering here ties the camera to this surface: creation starts the preview and
        // destruction releases it.
        videoView.getHolder().addCallback(this);
        FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoLayoutParams);

        albumImage = new ImageView(this.context);
        FrameLayout.LayoutParams captureLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        albumImage.setLayoutParams(captureLayoutParams);
        albumImage.setBackgroundColor(Color.BLACK);
        albumImage.setVisibility(INVISIBLE);

        FrameLayout.LayoutParams leftParam = new FrameLayout.LayoutParams(
                buttonSize + padding * 2,
                buttonSize + padding * 2);
        leftParam.gravity = Gravity.RIGHT;

        captureLayout = new CaptureLayout(this.context);
        FrameLayout.LayoutParams layout_param = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom; its top edge later marks the lowest point a tap may focus.
        layout_param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        captureLayout.setLayoutParams(layout_param);

        focusView = new FoucsView(this.context, focusSize);
        FrameLayout.LayoutParams layout_param_focus = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout_param_focus.gravity = Gravity.CENTER;
        focusView.setLayoutParams(layout_param_focus);
        focusView.setVisibility(VISIBLE);

        // The add order sets the stacking: the video surface at the bottom, then the black
        // overlay, the capture bar, and the focus square on top.
        this.addView(videoView);
        this.addView(albumImage);
        this.addView(captureLayout);
        this.addView(focusView);

        //拍照及录像的监听
        captureLayout.setCaptureLisenter(new CameraViewRef(this));

        //取消及确认按钮的监听
        captureLayout.setTypeLisenter(new ViewCallbackRef(this));
    }

    /**
     * Stores height over width from the specs after the normal measure pass; a 1080 by 1920 spec
     * gives about 1.78. The division is on floats, so a zero width yields Infinity or NaN rather
     * than an exception.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        aspectRatio = height / width;
    }

    /**
     * Acts only when a listener is set and type is not -1. For type 1 the overlay is hidden; a
     * successful result with a bitmap passes it to the listener, and any other outcome recycles
     * the bitmap and drops the reference. Every handled type then unlocks taps and sets state back
     * to 16. Without a listener nothing changes, not even the lock.
     */
    public static void onActionResult(JCameraView cameraView, int type, boolean actionResult) {
        if(cameraView.jCameraListener != null && type != -1) {
            if (type == 1) {
                cameraView.albumImage.setVisibility(INVISIBLE);
                if (actionResult && cameraView.capturedBitmap != null) {
                    cameraView.jCameraListener.onBitmapLoaded(cameraView.capturedBitmap);
                } else {
                    if (cameraView.capturedBitmap != null) {
                        cameraView.capturedBitmap.recycle();
                    }
                    cameraView.capturedBitmap = null;
                }
            }
            cameraView.locked = false;
            cameraView.state = 16;
        }
    }

    /**
     * Pinch state: firstTouch makes the next two-finger move take its finger distance as the new
     * baseline, which is kept in lastSpan.
     */
    public boolean firstTouch = true;
    public float lastSpan = 0;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction is compared unmasked, so only plain down, up and move events reach these
        // cases.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (motionEvent.getPointerCount() == 1) {
                    // Taps below the capture bar's top edge are left to the bar.
                    float stopHeight = captureLayout.getTop();
                    float pointX = motionEvent.getX();
                    float pointY = motionEvent.getY();
                    //内部已调整焦点
                    if (locked) {
                        break;
                    }
                    if (pointY > stopHeight) {
                        break;
                    }
                    focusView.setVisibility(VISIBLE);
                    // Clamps the point so the whole square stays on screen and above the bar. With
                    // a 270-pixel square on a 1080-pixel screen, a tap at x 50 becomes 135 and one
                    // at x 1040 becomes 945. The width also serves vertically because the square's
                    // sides are equal.
                    if (pointX < focusView.getWidth() / 2) {
                        pointX = focusView.getWidth() / 2;
                    }
                    if (pointX > screenWidth - focusView.getWidth() / 2) {
                        pointX = screenWidth - focusView.getWidth() / 2;
                    }
                    if (pointY < focusView.getWidth() / 2) {
                        pointY = focusView.getWidth() / 2;
                    }
                    if (pointY > stopHeight - focusView.getWidth() / 2) {
                        pointY = stopHeight - focusView.getWidth() / 2;
                    }
                    CameraManager manager = CameraManager.getInstance();
                    // The point is in this view's coordinates, and the callback object is built
                    // around this view.
                    manager.focusAtPoint(context, pointX, pointY, new ViewListenerRef(this));
                    // Offsets by half the square so its centre sits on the clamped point.
                    focusView.setX(pointX - focusView.getWidth() / 2);
                    focusView.setY(pointY - focusView.getHeight() / 2);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1, 0.6f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1, 0.6f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.3f, 1f, 0.3f,
                            1f, 0.3f, 1f);
                    AnimatorSet animSet = new AnimatorSet();
                    // Both scales shrink to 60 percent together, then the alpha blinks three
                    // times. setDuration gives each child 400 ms, so the sequence lasts about 800
                    // ms.
                    animSet.play(scaleX).with(scaleY).before(alpha);
                    animSet.setDuration(400);
                    animSet.start();
                }
                if (motionEvent.getPointerCount() == 2) {
                    Log.i("CJT", "ACTION_DOWN = 2");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger makes the next pinch start from a fresh baseline.
                firstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionEvent.getPointerCount() == 1) {
                    firstTouch = true;
                }
                if (motionEvent.getPointerCount() == 2) {
                    float point_1_X = motionEvent.getX(0);
                    float point_1_Y = motionEvent.getY(0);
                    float point_2_X = motionEvent.getX(1);
                    float point_2_Y = motionEvent.getY(1);
                    // Euclidean distance between the first two pointers.
                    float result = (float) Math.sqrt(Math.pow(point_1_X - point_2_X, 2) + Math.pow(point_1_Y - point_2_Y, 2));
                    if (firstTouch) {
                        lastSpan = result;
                        firstTouch = false;
                    }
                    // The int cast happens before the division, so zoom steps only once the
                    // distance has changed by 50 pixels or more in either direction, and the
                    // baseline is then reset.
                    if ((int) (result - lastSpan) / 50 != 0) {
                        firstTouch = true;
                        CameraManager manager = CameraManager.getInstance();
                        float change = result - lastSpan;
                        if (manager.camera != null) {
                            if (manager.parameters == null) {
                                // Parameters are fetched lazily from the open camera and cached on
                                // the manager for later moves.
                                manager.parameters = manager.camera.getParameters();
                            }
                            if (manager.parameters.isZoomSupported()) {
                                // One zoom step per 50 pixels, truncated toward zero, so a change
                                // of 130 gives 2 and -120 gives -2. The new zoom is clamped to the
                                // range 0 to getMaxZoom before it is applied, and a step as large
                                // as the maximum skips the update.
                                int sc = (int) (change / 50F);
                                if (sc < manager.parameters.getMaxZoom()) {
                                    manager.zoom = manager.zoom + sc;
                                    if (manager.zoom < 0) {
                                        manager.zoom = 0;
                                    } else if (manager.zoom > manager.parameters.getMaxZoom()) {
                                        manager.zoom = manager.parameters.getMaxZoom();
                                    }
                                    manager.parameters.setZoom(manager.zoom);
                                    manager.camera.setParameters(manager.parameters);
                                }
                                Log.i("CJT", "nowScaleRate = " + manager.zoom);
                            }
                        }
                    }
                    Log.i("CJT", "result = " + (result - lastSpan));
                }
                break;
        }
        // Consuming every event, including those ignored above, keeps the later move and up events
        // coming to this view.
        return true;
    }

    public void setJCameraLisenter(BitmapCallback jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    /**
     * Forwards to the capture bar, which swaps its placeholder for the album button.
     */
    public void setAlbumBitmap(Bitmap bitmap) {
        if(captureLayout != null) {
            captureLayout.setAlbumBitmap(bitmap);
        }
    }

    /**
     * 启动Camera错误回调
     */
    public void setErrorListener(ErrorCallback jCameraErrorListener) {
        // Stored on the shared manager instance rather than on this view.
        CameraManager.getInstance().errorCallback = jCameraErrorListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("CJT", "surfaceCreated");
        // The preview starts only once the surface exists, with this view passed as the preview
        // state listener.
        CameraManager.getInstance().startPreview(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("CJT", "surfaceDestroyed");
        // The callback stays registered, so the preview starts again when the surface comes back;
        // the camera is released and the shared manager instance is cleared.
        CameraManager.getInstance().release();
        if (CameraManager.instance != null) {
            CameraManager.instance = null;
        }
    }
}
