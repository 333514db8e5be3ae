/*
 * Drives VerifyPhoneFragment's next button from an input count. A positive count sets needsReset
 * and enables the button, and zero or less clears both.
 */
package app.pay.bindphone.ui;

import pay.support.util.IntCallback;
import pay.support.util.PayThemeUtils;

public class IdentityNextButtonListener implements IntCallback {
    public final VerifyPhoneFragment fragment;
    public IdentityNextButtonListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onInput(int count) {
        if (count > 0) {
            fragment.needsReset = true;
        } else {
            fragment.needsReset = false;
        }
        fragment.nextButton.setEnabled(fragment.needsReset);
        // The enabled state just set picks the colour: applyTransTextColor when enabled,
        // applyTextColor when disabled.
        if(fragment.nextButton.isEnabled()) {
            PayThemeUtils.applyTransTextColor(fragment.nextButton, fragment.getActivity());
        } else {
            PayThemeUtils.applyTextColor(fragment.nextButton, fragment.getActivity());
        }
    }
}
