package app.pay.idcheck;

import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.theme.ThemeViews;
import app.util2.AppUtils;

/**
 * Pressing delete on an empty zip field moves back to the address
 * field and locks the zip field.
 */
public class PartDeleteKeyListener implements View.OnKeyListener {
    public final PayCheckPartIdnoView view;

    public PartDeleteKeyListener(PayCheckPartIdnoView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isBlank(this.view.zipEdit.getText().toString())) {
            this.view.addressEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.zipDivider, "color_ffd0d0d0_26ffffff");
            this.view.zipEdit.setEnabled(false);
            // Returning true consumes the key, so the empty field gets no further handling.
            return true;
        } else {
            return false;
        }
    }
}
