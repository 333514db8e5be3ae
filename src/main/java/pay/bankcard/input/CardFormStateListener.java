/*
 * Any CVV length above zero sets the fragment's mHasInputCvv flag, and zero clears it. Each call
 * then has the fragment recheck whether its next button is enabled.
 */
package pay.bankcard.input;

import pay.support.util.IntCallback;

public class CardFormStateListener implements IntCallback {
    public final BankCardInfoFragment fragment;

    @Override
    public void onInput(int length) {
        this.fragment.mHasInputCvv = length > 0;
        this.fragment.changeNextBtnEnable();
    }

    public CardFormStateListener(BankCardInfoFragment bankCardInfoFragment) {
        this.fragment = bankCardInfoFragment;
    }
}
