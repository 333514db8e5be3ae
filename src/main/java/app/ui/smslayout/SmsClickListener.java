/*
 * Forwards every click to the `SmsLayout`'s `smsChangeListener.onSmsClick`. The clicked view is
 * ignored, and clicks are dropped while the listener is null.
 */
package app.ui.smslayout;

import android.view.View;

import com.iqiyi.finance.commonforpay.widget.SmsLayout;

public class SmsClickListener implements View.OnClickListener {
    public final SmsLayout layout;

    public SmsClickListener(SmsLayout smsLayout) {
        layout = smsLayout;
    }

    @Override
    public void onClick(View v) {
        if (layout.smsChangeListener != null) {
            layout.smsChangeListener.onSmsClick();
        }
    }

}
