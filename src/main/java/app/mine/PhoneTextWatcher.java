/*
 * Keeps ReceivePathFragment.phone in step with the phone field. After every edit it stores the
 * trimmed text and re-evaluates whether the save button may be enabled. The other two TextWatcher
 * callbacks do nothing.
 */
package app.mine;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneTextWatcher implements TextWatcher {
    public final ReceivePathFragment fragment;

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence input, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String strTrimZero = String.valueOf(s).trim();
        ReceivePathFragment fragment = this.fragment;
        fragment.phone = strTrimZero;
        ReceivePathFragment.updateSaveButton(fragment);
    }

    public PhoneTextWatcher(ReceivePathFragment receivePathFragment) {
        this.fragment = receivePathFragment;
    }
}
