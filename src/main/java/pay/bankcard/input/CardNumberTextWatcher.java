package pay.bankcard.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class CardNumberTextWatcher implements TextWatcher {
    public final BankCardInfoFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public CardNumberTextWatcher(BankCardInfoFragment bankCardInfoFragment) {
        this.fragment = bankCardInfoFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.fragment.mExpireHasNoSlash = !charSequence.toString().contains("/");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.fragment.mHasInputExpireTime = !TextUtils.isEmpty(charSequence.toString());
        this.fragment.changeNextBtnEnable();
        if (charSequence.length() == 2 && this.fragment.mExpireHasNoSlash) {
            String str = charSequence.toString() + "/";
            this.fragment.mCardExpireEdit.setText(str);
            this.fragment.mCardExpireEdit.setSelection(str.length());
        }
    }
}
