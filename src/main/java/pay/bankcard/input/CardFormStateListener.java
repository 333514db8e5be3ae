package pay.bankcard.input;

import pay.support.util.IntCallback;

public class CardFormStateListener implements IntCallback {
    public final BankCardInfoFragment fragment;

    @Override
    public void onInput(int i) {
        this.fragment.protocolChecked = i > 0;
        this.fragment.updateSubmitState();
    }

    public CardFormStateListener(BankCardInfoFragment bankCardInfoFragment) {
        this.fragment = bankCardInfoFragment;
    }
}
