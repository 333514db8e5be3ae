/*
 * Watches the card expiry field, despite the class name. It keeps the fragment's expiry-entered
 * flag current and appends a slash once two characters are typed.
 */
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
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // This is captured before each edit. Deleting from "12/" starts from text that has a
        // slash, so the flag is false and the slash is not re-added when the length drops back to
        // 2.
        this.fragment.mExpireHasNoSlash = !charSequence.toString().contains("/");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.fragment.mHasInputExpireTime = !TextUtils.isEmpty(charSequence.toString());
        this.fragment.changeNextBtnEnable();
        if (charSequence.length() == 2 && this.fragment.mExpireHasNoSlash) {
            String withSlash = charSequence.toString() + "/";
            // Typing "1" then "2" gives "12/" with the cursor at 3. setText re-enters this
            // watcher, which then stops because the length is 3.
            this.fragment.mCardExpireEdit.setText(withSlash);
            this.fragment.mCardExpireEdit.setSelection(withSlash.length());
        }
    }
}
