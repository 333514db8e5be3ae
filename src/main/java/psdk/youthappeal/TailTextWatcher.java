package psdk.youthappeal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the ID-tail field: the tail submit button is enabled while the field has text (the
 * length and format check runs on click), and the clear icon shows while there is text.
 */
public class TailTextWatcher implements TextWatcher {
    public final YouthAppealFragment page;

    public TailTextWatcher(YouthAppealFragment page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean hasText = editable.length() > 0;
        page.tailSubmitButton.setEnabled(hasText);
        YouthAppealFragment.setTailClearVisible(page, hasText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
