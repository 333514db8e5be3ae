/*
 * A ProgressDialog whose stock content is replaced by a custom view: a rounded panel coloured for
 * dark or light mode, holding a ring-shaped LoadingDrawable tinted with the theme's accent green
 * and a message line. The message can be set before or after the view exists; it is kept in a
 * field, pushed to the text view when there is one, and applied again when onCreate builds the
 * view. show starts the ring and dismiss stops it, with runtime errors from either reported
 * through PassportUtils rather than thrown. dismiss also drops the content view reference and the
 * stored message.
 */
package login.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.loading.dialog.LoadingDrawable;
import app.lite.ui.PassportUtils;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;

public class LoadingDialog extends ProgressDialog {

    public Context context;
    public View contentView;
    public LoadingDrawable progressDrawable;
    public TextView messageView;
    public String message;

    /**
     * Main-thread handler; DismissCallback posts its delayed dismiss through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void updateMessage(String message) {
        this.message = message;
        // Before onCreate there is no text view, so the message is only stored and shown once the
        // view is built.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (progressDrawable != null) {
                progressDrawable.stop();
            }
        } catch (RuntimeException e) {
            PassportUtils.reportException(e);
        }
        // These run even when the dismiss threw, so the stored message is gone after every
        // dismiss.
        contentView = null;
        message = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing this flag leaves the screen behind the dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        contentView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);

        if (contentView != null) {
            GradientDrawable drawable = new GradientDrawable();
            final float cornerRadius = StringUtils.dip2px(2.0F);
            drawable.setCornerRadius(cornerRadius);
            // Fill and the 1 px stroke use the same colour, chosen by dark mode, so the border
            // blends into the fill.
            int bg = StringUtils.isDarkMode(context) ? 0xFA475366 : 0xF5435570;
            drawable.setColor(bg);
            drawable.setStroke(1, bg);
            drawable.setShape(GradientDrawable.RECTANGLE);
            contentView.setBackground(drawable);
        }

        messageView = contentView.findViewById(R.id.phone_custom_toast_text);

        final ImageView imageView = contentView.findViewById(R.id.phone_custom_toast_img);
        progressDrawable = new LoadingDrawable();
        int baseColor = StringUtils.parseColor(ThemeHolder.INSTANCE.colors.colorAccentGreen);
        progressDrawable.baseColor = baseColor;
        // One value sets both the drawable's stroke width field and its paint.
        int strokeWidth = progressDrawable.strokeWidth = StringUtils.dip2px(2.0F);
        progressDrawable.paint.setStrokeWidth(strokeWidth);
        // Inset is half the stroke width: if dip2px returns 6, the inset is 3.0.
        progressDrawable.strokeInset = progressDrawable.strokeWidth * 0.5F;
        imageView.setImageDrawable(progressDrawable);

        contentView.setVisibility(View.VISIBLE);

        // Applies any message stored before the view existed.
        messageView.setText(message);

        setContentView(contentView);
    }


    @Override
    public void show() {
        try {
            // The ring starts only after the dialog has shown; a runtime error here is reported
            // and show returns normally.
            super.show();
            if (progressDrawable != null) {
                progressDrawable.start();
            }
        } catch (RuntimeException e) {
            PassportUtils.reportException(e);
        }
    }

    /** The text shown beside the ring while the dialog waits (before or after it is built). */
    public void setLoadingMessage(String text) {
        updateMessage(text);
    }
}
