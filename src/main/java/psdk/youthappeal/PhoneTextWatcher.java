/*
 * Watches the phone field. After each edit, non-empty text refreshes the submit button state, and
 * the clear icon is shown exactly when the field contains text, regardless of focus.
 */
package psdk.youthappeal;

import android.text.Editable;
import android.text.TextWatcher;

public class PhoneTextWatcher implements TextWatcher {
    public final YouthAppealFragment page;

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the field leaves the submit state as it was.
        if (editable.length() > 0) {
            page.updateSubmitState();
        }
        YouthAppealFragment.setPhoneClearVisible(page, editable.length() > 0);
    }

    public PhoneTextWatcher(YouthAppealFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
