/*
 * Closes the partial-ID check view and reports an empty string to its result callback if one is
 * set, the same result IdnoCallbackClick gives for the full check view.
 */
package app.pay.idcheck;

import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartClearClick implements View.OnClickListener {
    public final PayCheckPartIdnoView view;

    public PartClearClick(PayCheckPartIdnoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismiss();
        if (this.view.resultCallback != null) {
            PayCheckPartIdnoView.ResultCallback callback = (PayCheckPartIdnoView.ResultCallback)this.view.resultCallback;
            callback.onResult("");
        }
    }
}
