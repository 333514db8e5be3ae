/*
 * Works like PhoneFocusListener for the ID-tail field: its clear icon is visible only while the
 * field has focus and contains text.
 */
package psdk.youthappeal;

import android.view.View;

import app.util5.StringUtils;

public class TailFocusListener implements View.OnFocusChangeListener {
    public final YouthAppealFragment page;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        YouthAppealFragment.setTailClearVisible(page, hasFocus ? !StringUtils.isEmpty(page.tailIdentityInput.getText().toString()) : false);
    }

    public TailFocusListener(YouthAppealFragment page) {
        this.page = page;
    }
}
