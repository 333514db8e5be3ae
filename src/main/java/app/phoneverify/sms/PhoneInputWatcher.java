/*
 * After each edit of the phone field, enables or disables both the submit view and the bottom
 * layout, depending on whether the fragment reports the phone input as valid. The other two
 * watcher callbacks do nothing.
 */
package app.phoneverify.sms;

import android.text.Editable;
import android.text.TextWatcher;

public class PhoneInputWatcher implements TextWatcher {
    public final PhoneVerifyController owner;

    public PhoneInputWatcher(PhoneVerifyController phoneVerifyController) {
        owner = phoneVerifyController;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.fragment.submitView.setEnabled(owner.fragment.isPhoneInputValid());
        owner.fragment.bottomLayout.setEnabled(owner.fragment.isPhoneInputValid());
    }

}
