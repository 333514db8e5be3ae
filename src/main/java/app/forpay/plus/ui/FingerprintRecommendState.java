/*
 * Fingerprint page that reports outcomes through PlusPayHelper.fundCallback. Hiding the page
 * reports -199 and navigates back, while a fingerprint result forwards its code and finishes the
 * whole activity. Both back press and slide are allowed.
 */
package app.forpay.plus.ui;

import app.forpay.plus.PlusPayHelper;
import fingerprint.check.BankCardLog;
import pay.bankcard.input.FingerprintBaseFragment;

public class FingerprintRecommendState extends FingerprintBaseFragment {

    @Override
    public boolean allowsBackPress() {
        return true;
    }

    @Override
    public boolean isSlideEnabled() {
        return true;
    }

    @Override
    public void onPageHidden() {
        BankCardLog.logDebug("PlusFingerprintPayRecommandState", "onSupportKeyBack:resultCode:-199");
        if (PlusPayHelper.fundCallback != null) {
            PlusPayHelper.fundCallback.onStatus(-199, "");
        }
        navigateBack();
    }

    @Override
    public void onFingerprintResult(int resultCode) {
        BankCardLog.logDebug("PlusFingerprintPayRecommandState", "finishPage:" + "resultCode:" + resultCode);
        if (PlusPayHelper.fundCallback != null) {
            PlusPayHelper.fundCallback.onStatus(resultCode, "");
        }
        // The activity may already be gone, so finish is guarded.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
