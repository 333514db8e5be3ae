/*
 * Tips dialog that inflates dialog_tips_layout and shows either a loading spinner or an image,
 * plus an optional hint text. showLoading decides which: true shows the progress bar and hides the
 * image, false does the reverse. Any failure while building the view is logged and leaves the
 * dialog without content.
 */
package app.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;

public class TipsDialog extends Dialog {
    public String hintText;
    public int imageRes;
    public boolean showLoading;

    public TipsDialog(Context context, int imageRes, String hintText, boolean showLoading) {
        // The fields are only read in onCreate, so changing them before the dialog is first shown
        // takes effect.
        super(context, -1);
        this.hintText = hintText;
        this.imageRes = imageRes;
        this.showLoading = showLoading;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Context context = getContext();
            View parent = null;
            // If inflation fails, the error is reported and parent stays null, so the next lookup
            // throws and the outer catch logs it.
            try {
                parent = View.inflate(context, R.layout.dialog_tips_layout, null);
            } catch (RuntimeException e) {
                ExceptionUtils.reportException(e);

            }

            TextView textView = (TextView) parent.findViewById(R.id.tips_hint);
            ImageView imageView = (ImageView) parent.findViewById(R.id.tips_img);

            ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.tips_loading);
            if (progressBar != null) {
                int progressVisible = showLoading ? View.VISIBLE : View.GONE;
                progressBar.setVisibility(progressVisible);


            }
            if (textView != null && !TextUtils.isEmpty(hintText)) {
                textView.setText(hintText);
            }
            if (imageView != null) {
                int imageVisible = !showLoading ? View.VISIBLE : View.GONE;

                imageView.setVisibility(imageVisible);
            }
            // imageRes 0 keeps the layout's image. A resource is set only while the image is
            // visible, that is, without loading.
            if (imageView != null && imageRes != 0 && showLoading == false) {
                imageView.setImageResource(imageRes);
            }
            setContentView(parent);
        } catch (Exception e) {

            DebugLog.errorFormatted("AppTips", "TipsDialog onCreate error:", e);
        }
    }

    /**
     * A tips dialog with the text only; the layout's own image shows.
     */
    public TipsDialog(Context context, String hintText) {
        this(context, 0, hintText, false);
    }
}
