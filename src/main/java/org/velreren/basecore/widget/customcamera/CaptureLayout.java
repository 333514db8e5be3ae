/*
 * Control bar for the camera screen. It inflates the operation layout, wires its capture, cancel,
 * confirm and album views to one click handler, and forwards each click to one of two listeners
 * set from outside. Capture clicks go to the capture listener, and cancel, confirm and album
 * clicks go to the type listener. updateButtons resets the bar's visibility, and which album view
 * it shows depends on hasAlbum, which setAlbumBitmap turns on.
 */
package org.velreren.basecore.widget.customcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.beat.R;

import app.media.callback.LoadStateTag;
import app.media.callback.LoadTag;

public class CaptureLayout extends RelativeLayout implements View.OnClickListener {

    public ImageView captureButton;

    public ImageView cancelButton;

    public ImageView confirmButton;

    public ImageView albumButton;

    public View albumView;

    /**
     * Starts false, so the placeholder view shows instead of the album button until setAlbumBitmap
     * sets it. updateButtons reads it on every reset.
     */
    public boolean hasAlbum;

    public LoadStateTag typeListener;

    public LoadTag captureListener;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the ids looked up below resolve among its
        // children. The casts assume those ids are ImageViews.
        RelativeLayout.inflate(context, R.layout.camera_operate_layout, this);
        // A ViewGroup skips onDraw by default, and clearing this flag lets its drawing callbacks
        // run.
        setWillNotDraw(false);

        captureButton = (ImageView) findViewById(R.id.btn_capture);
        captureButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (ImageView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        albumButton = (ImageView) findViewById(R.id.btn_album);
        albumButton.setOnClickListener(this);
        albumView = findViewById(R.id.view_album);
        albumView.setOnClickListener(this);

        // Runs only after all four views are found, because updateButtons touches each of them.
        updateButtons();
    }

    /**
     * Resets to the capture state: cancel and confirm are hidden, capture is shown, and exactly
     * one of the album button and the placeholder is visible. The method is final, so the
     * constructor's call always runs this version.
     */
    public final void updateButtons() {
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);
        if(hasAlbum) {
            albumButton.setVisibility(VISIBLE);
            albumView.setVisibility(GONE);
        }else {
            albumButton.setVisibility(GONE);
            albumView.setVisibility(VISIBLE);
        }
    }

    public void setAlbumBitmap(Bitmap bitmap) {
        // Set first, so any later updateButtons keeps the album button showing instead of the
        // placeholder.
        hasAlbum = true;
        if(albumButton != null){
            albumButton.setImageBitmap(bitmap);
            albumButton.setVisibility(VISIBLE);
        }

        if(albumView != null) {
            albumView.setVisibility(GONE);
        }
    }

    /**
     * Dispatches by view id, and a missing listener only skips the callback. Cancel and confirm
     * also reset the bar afterwards, while capture and album clicks leave visibility unchanged.
     */
    @Override
    public void onClick(View view) {
        if (R.id.btn_capture == view.getId()) {
            if (this.captureListener != null) {
                captureListener.onTake();
            }
        } else if (R.id.btn_cancel == view.getId()) {
            if (this.typeListener != null) {
                this.typeListener.cancel();
            }
            updateButtons();
        }else if(R.id.btn_confirm == view.getId()) {
            if (this.typeListener != null) {
                this.typeListener.confirm();
            }
            updateButtons();
        }else if(R.id.btn_album == view.getId() || R.id.view_album == view.getId()) {
            if(this.typeListener != null) {
                this.typeListener.toAlbumFragment();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns capture clicks into no-ops.
     */
    public void setCaptureLisenter(LoadTag captureListener) {
        this.captureListener = captureListener;

    }

    public void setTypeLisenter(LoadStateTag typeLisenter) {
        this.typeListener = typeLisenter;
    }
}
