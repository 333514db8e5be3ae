/*
 * Closes the ID check view and reports an empty result to its callback if one is set.
 * CheckCallback sends the same empty string when the reply body is null.
 */
package app.pay.idcheck;

import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

public class IdnoCallbackClick implements View.OnClickListener {
    public final PayCheckIdnoView view;

    public IdnoCallbackClick(PayCheckIdnoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismiss();
        if (this.view.resultCallback != null) {
            PayCheckIdnoView.ResultCallback callback = (PayCheckIdnoView.ResultCallback)this.view.resultCallback;
            callback.onResult("");
        }
    }
}
