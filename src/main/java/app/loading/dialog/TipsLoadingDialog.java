/*
 * Shows a LoadingDrawable with an optional message in a dialog that a touch outside does not
 * cancel. onCreate inflates the layout and creates the drawable if none was set; show() then
 * starts the spin, and dismiss() stops it before closing. A main-looper TipsHandler holds the
 * dialog weakly and dismisses it on message 100, and dismiss clears that handler's queue.
 */
package app.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.lang.ref.WeakReference;

public class TipsLoadingDialog extends Dialog
{
    public LoadingDrawable loadingDrawable;
    public CharSequence message;
    public Handler handler;
    public View contentView;
    public TextView messageView;
    public ImageView loadingImage;

    public TipsLoadingDialog(final Context context) {
        super(context, R.style.TipsLoadingDialog);
        this.message = "";
        this.handler = new TipsHandler(this);
    }

    public TipsLoadingDialog(final Context context, final String message) {
        super(context, R.style.TipsLoadingDialog);
        this.message = "";
        this.handler = new TipsHandler(this);
        this.message = message;
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing is left alone, and the handler cleanup below is skipped
        // too.
        if (!this.isShowing()) {
            return;
        }
        try {
            if (this.loadingDrawable != null) {
                // Stopped first so the endless spin animator does not keep running after the
                // window is gone.
                this.loadingDrawable.stop();
            }
            super.dismiss();
        }
        catch (WindowManager.BadTokenException | IllegalArgumentException ex) {
            // the window is already gone; nothing left to dismiss
        }
        finally {
            // Runs even when dismissal throws, dropping every queued message and callback of this
            // handler.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.tips_loading_dialog, null);
        this.loadingImage = this.contentView.findViewById(R.id.loading_dialog_image);
        this.messageView = this.contentView.findViewById(R.id.loading_dialog_tint);
        // An empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageView.setText(this.message);
        }
        // Kept if already assigned, so a drawable set before the dialog is first created is used.
        if (this.loadingDrawable == null) {
            this.loadingDrawable = new LoadingDrawable();
        }
        this.loadingImage.setImageDrawable(this.loadingDrawable);
        this.setContentView(this.contentView);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first use, so the drawable exists here; start() waits for
        // bounds if the image is not laid out yet.
        super.show();
        if (this.loadingDrawable != null) {
            this.loadingDrawable.start();
        }
    }

    public static class TipsHandler extends Handler
    {
        /**
         * Weak, so a pending message does not keep a discarded dialog alive.
         */
        public WeakReference<TipsLoadingDialog> dialogRef;

        public TipsHandler(final TipsLoadingDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<TipsLoadingDialog>(dialog);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                TipsLoadingDialog dialog = this.dialogRef != null ? this.dialogRef.get() : null;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
