/*
 * An image view that rewrites its own layout size to follow the aspect ratio of each loaded image.
 * createListener installs an ImageSetListener, and both setImageURI overloads route loads through
 * it; when an image is set, the listener calls adjustLayoutToImage. showDeed picks which side may
 * change; it is set from the XML attribute or setShowDeed and recomputed by resolveShowDeed
 * whenever outside code calls setLayoutParams. adjustLayoutToImage writes through the parent's
 * setLayoutParams, so its own resizing does not recompute showDeed.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.image.attr.ImageAttrs;

import java.lang.ref.WeakReference;

public class AutoResizeImageView extends QyUiImageView {

    /**
     * Starts at 0, which lets adjustLayoutToImage resize either side or adopt the image's pixel
     * size.
     */
    public int showDeed = 0;

    /**
     * Points at this view; ImageSetListener passes it back into adjustLayoutToImage.
     */
    public final WeakReference<ImageView> imageViewRef;

    public void adjustLayoutToImage(ImageInfo imageInfo, WeakReference<ImageView> imageViewRef) {
        final ImageView view = imageViewRef.get();
        if (view == null) {
            return;
        }

        if (imageInfo == null) {
            return;
        }

        final ViewGroup.LayoutParams params = getLayoutParams();

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Height fixed: width = height × image width / image height, rounded; e.g. image 400×200
        // and height 100 give ratio 2.0 and width (int)(200 + 0.5) = 200.
        if (params.height > 0 && (this.showDeed == 1 || this.showDeed == 0)) {
            // A zero image height would divide by zero, so the size is left alone.
            if (Float.compare(imageInfo.getHeight(), 0.0F) == 0) {
                return;
            }
            scaleX = (imageInfo.getWidth() * 1.0f) / imageInfo.getHeight();
            scaleY = params.height * 1.0f;
            // Resizes only when the current width/height ratio is more than 0.1 off; e.g. 150×100
            // (1.5) against 2.0 changes, 195×100 (1.95) does not.
            if (Math.abs(scaleX - ((params.height != 0) ? (params.width * 1.0f / params.height) : 0)) > 0.1F) {
                int width = (int) (scaleY * scaleX + 0.5);
                params.width = width;
            } else {
                return;
            }
        } else if (params.width > 0 && (this.showDeed == 2 || this.showDeed == 0)) {
            if (Float.compare(imageInfo.getWidth(), 0.0F) == 0) {
                return;
            }
            scaleX = params.width * 1.0f;
            scaleY = (imageInfo.getHeight() * 1.0f) / imageInfo.getWidth();
            if (Math.abs(scaleY - ((params.width != 0) ? (params.height * 1.0f / params.width) : 0)) > 0.1) {
                int height = (int) (scaleX * scaleY + 0.5);
                params.height = height;

            } else {
                return;
            }
        } else {
            // With no positive side and showDeed 0, the image's pixel size is used, but only when
            // both width and height differ from it.
            if (this.showDeed == 0) {
                if (imageInfo.getWidth() != params.width && imageInfo.getHeight() != params.height) {
                    params.width = imageInfo.getWidth();
                    params.height = imageInfo.getHeight();
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Goes to the parent directly; this class's override would turn the new sizes into
        // showDeed -1 (e.g. 200×100) and stop later adjustments.
        super.setLayoutParams(params);
    }


    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, ImageAttrs.attrs);
                if (a != null) {
                    // Only 1 and 2 are applied; any other value keeps showDeed at 0.
                    int deed = a.getInt(0, 0);
                    switch (deed) {
                        case 1:
                            setShowDeed(1);
                            break;
                        case 2:
                            setShowDeed(2);
                            break;
                    }
                }
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        imageViewRef = new WeakReference<>(this);
    }

    @Override
    public ForwardingListener createListener() {
        listener = new ImageSetListener(this);
        return listener;
    }

    // 1: width follows the image, 2: height follows the image, -1: both fixed, 0: otherwise
    public static int resolveShowDeed(int width, int height) {
        if (height > 0 && width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return 1;
        } else if (width > 0 && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return 2;
        } else if (height > 0 && width > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> expectDelegate) {
        if (listener != expectDelegate) {
            // allows client to change uri and reset listener
            listener.delegate = expectDelegate;
        }

        // The internal listener is always what the parent gets, so resizing runs for each load and
        // the caller's listener is reached through delegate.
        super.setImageURI(uri, callerContext, listener);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // The parent constructor can call this before the listener field is set.
        if (listener != null && listener.delegate != null) {
            // Drops a delegate from an earlier load so that the old caller is not notified for
            // this URI.
            listener.delegate = null;
        }
        super.setImageURI(uri, callerContext, listener);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageURI(String uriString) {
        super.setImageURI(uriString);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Outside sizes override the XML or setShowDeed value; e.g. width WRAP_CONTENT with height
        // 48 gives 1, and MATCH_PARENT with WRAP_CONTENT gives 0.
        this.showDeed = resolveShowDeed(params.width, params.height);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    public void setShowDeed(int deed) {
        // Redraws only when the value changes.
        if (this.showDeed != deed) {
            this.showDeed = deed;
            invalidate();
        }
    }

    public int getShowDeed() {
        return showDeed;
    }


}
