/*
 * Passes a click on the result page's verify button to verifyPay for the fragment it was built
 * with.
 */
package cashier.result;

import android.view.View;

public class PayVerifyClickListener implements View.OnClickListener {

    public final CommonResultFragment fragment;

    public PayVerifyClickListener(CommonResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonResultFragment.verifyPay(fragment);
    }
}
