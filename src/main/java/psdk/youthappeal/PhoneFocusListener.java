/*
 * Shows the phone clear icon only while the phone field has focus and contains text. Losing focus
 * always hides the icon.
 */
package psdk.youthappeal;

import android.view.View;

import app.util5.StringUtils;

public class PhoneFocusListener implements View.OnFocusChangeListener{
    public final YouthAppealFragment page;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        YouthAppealFragment.setPhoneClearVisible(page, hasFocus ? !StringUtils.isEmpty(page.phoneInput.getText().toString()) : false);
    }

    public PhoneFocusListener(YouthAppealFragment page) {
        this.page = page;
    }
}
