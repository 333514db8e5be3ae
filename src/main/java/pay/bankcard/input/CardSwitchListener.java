/*
 * Copies the checked state into the fragment's protocol-agreement flag, then asks the fragment to
 * recompute whether its next button is enabled.
 */
package pay.bankcard.input;

import android.widget.CompoundButton;

public class CardSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final BankCardInfoFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.mIsAgreeProtocol = isChecked;
        fragment.changeNextBtnEnable();
    }

    public CardSwitchListener(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }
}
