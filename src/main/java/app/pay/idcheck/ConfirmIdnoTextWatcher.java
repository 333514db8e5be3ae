/*
 * Keeps the name field's decorations in step with its content. On each text change it refreshes
 * the confirm button state, then shows or hides the label and the clear icon and switches the
 * divider color.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

import app.theme.ThemeViews;
import app.util2.AppUtils;

public class ConfirmIdnoTextWatcher implements TextWatcher {
    public final PayCheckIdnoView view;

    public ConfirmIdnoTextWatcher(final PayCheckIdnoView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads nameEdit itself rather than s, so the outcome depends only on the name field's
        // current text, whichever field fired the event.
        String value = this.view.nameEdit.getText().toString();
        if (AppUtils.isBlank(value)) {
            this.view.updateButtonState();
            // INVISIBLE keeps the label's space in the layout, while GONE removes the clear icon
            // from it entirely.
            this.view.nameLabel.setVisibility(View.INVISIBLE);
            this.view.clearNameIcon.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(this.view.nameDivider, "color_ffe5e5e5_26ffffff");
        } else {
            this.view.updateButtonState();
            this.view.nameLabel.setVisibility(View.VISIBLE);
            this.view.clearNameIcon.setVisibility(View.VISIBLE);
            ThemeViews.setBackgroundColorByName(this.view.nameDivider, "color_ff333333_dbffffff");
        }
    }
}
