/*
 * Updates a verification-code widget when an image load finishes. The progress view's animation is
 * stopped and all three views are made clickable again. The loaded bitmap is then shown in the
 * image view. On failure or a null bitmap the text view is shown instead, with an error toast when
 * showError is set.
 */
package pay.vcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.imageloader.ImageLoader;
import app.util2.AppUtils;

//验证短信验证码bitmap获取
public final class SmsCodeController implements ImageLoader.ImageListener {
    public final Context context;
    public final ImageView imageView;
    public final TextView textView;
    public final ImageView progressView;

    public final boolean showError;

    @Override
    public void onFailure(int errorCode) {
        if(showError) {
            AppUtils.showToast(context, context.getString(R.string.p_pay_sms_getcode_error));
        }
        progressView.clearAnimation();
        enable(progressView, imageView, textView);
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Bitmap bitmap, String imageUrl) {
        progressView.clearAnimation();
        enable(progressView, imageView, textView);
        // A success callback without a bitmap is handled the same way as a failure.
        if (bitmap == null) {
            if(showError) {
                AppUtils.showToast(context, context.getString(R.string.p_pay_sms_getcode_error));
            }
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Only restores clickability; the callers set visibility.
     */
    private void enable(View... views) {
        for (View v : views) {
            v.setClickable(true);
        }
    }

    public SmsCodeController(ImageView progressView, ImageView imageView, TextView textView, boolean showError, Context context) {
        this.progressView = progressView;
        this.imageView = imageView;
        this.textView = textView;
        this.showError = showError;
        this.context = context;
    }
}
