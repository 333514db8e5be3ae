/*
 * Keeps the ID number field's decorations in step with its content. On each text change it
 * refreshes the confirm button state, then shows or hides the label and the clear icon and
 * switches the divider color.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

import app.theme.ThemeViews;
import app.util2.AppUtils;

public class IdnoTextWatcher implements TextWatcher {
    public final PayCheckIdnoView view;

    public IdnoTextWatcher(PayCheckIdnoView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads idnoEdit directly rather than s, so the result reflects the whole ID number text
        // after the change.
        String value = this.view.idnoEdit.getText().toString();
        if (AppUtils.isBlank(value)) {
            this.view.updateButtonState();
            // INVISIBLE holds the label's place in the layout, while GONE takes the clear icon out
            // of it.
            this.view.idnoLabel.setVisibility(View.INVISIBLE);
            this.view.clearIdnoIcon.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(this.view.idnoDivider, "color_ffe5e5e5_26ffffff");
        } else {
            this.view.updateButtonState();
            this.view.idnoLabel.setVisibility(View.VISIBLE);
            this.view.clearIdnoIcon.setVisibility(View.VISIBLE);
            ThemeViews.setBackgroundColorByName(this.view.idnoDivider, "color_ff333333_dbffffff");
        }
    }
}
