/*
 * Gates VerifyBankCardFragment's next button on the count reported for the message-code field it
 * is attached to in onPageResumed.
 */
package app.pay.bindphone.ui;

import pay.support.util.IntCallback;
import pay.support.util.PayThemeUtils;

public class NextButtonEnabler implements IntCallback {
    public final VerifyBankCardFragment fragment;
    public NextButtonEnabler(VerifyBankCardFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onInput(int count) {
        // The threshold is inclusive: a count of 6 or more enables the button and switches its
        // text colour, while 5 leaves it disabled.
        if (count >= 6) {
            fragment.nextButton.setEnabled(true);
            PayThemeUtils.applyTransTextColor(fragment.nextButton, fragment.getActivity());
        } else {
            fragment.nextButton.setEnabled(false);
            PayThemeUtils.applyTextColor(fragment.nextButton, fragment.getActivity());
        }
    }
}
