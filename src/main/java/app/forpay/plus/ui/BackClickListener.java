/*
 * View click handler that ends the verification page by reporting -199 through the fragment's
 * callBackPayResult.
 */
package app.forpay.plus.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final PayVerifyFragment fragment;

    public BackClickListener(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callBackPayResult(-199, "");
    }
}
