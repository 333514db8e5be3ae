/*
 * Clears the whole phone field with one press of the delete key, but only when the trimmed text is
 * exactly 11 characters long. It also empties the stored number and marks the default number as
 * deleted.
 */
package pay.bankcard.input;

import android.view.KeyEvent;
import android.view.View;

/**
 * 点击删除键时清除手机号码框
 */
public class PhoneClearKeyListener implements View.OnKeyListener {
    public final BankCardInfoFragment fragment;

    public PhoneClearKeyListener(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {//点击删除键时清除电话号框
            // With 10 characters the condition fails, the method returns false, and the field
            // handles the delete normally, removing one character.
            if (fragment.mPhoneNumEdit != null && fragment.mPhoneNumEdit.getText().toString().trim().toCharArray().length == 11) {
                fragment.mPhoneNumEdit.setText("");
                fragment.mPhoneNumber = "";
                fragment.mIsDeletedDefaultPhoneEdit = true;
                // Returning true consumes the key, so the normal single-character delete does not
                // also run.
                return true;
            }
        }
        return false;
    }
}
