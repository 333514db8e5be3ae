package app.pay.idcheck;

import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.theme.ThemeViews;
import app.util2.AppUtils;

/**
 * Delete on an empty ID number field moves back to surname and locks ID number,
 * consuming the key.
 */
public class PartFourthKeyListener implements View.OnKeyListener {
    public final PayCheckPartIdnoView view;

    public PartFourthKeyListener(PayCheckPartIdnoView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isBlank(view.idnoEdit.getText().toString())) {
            this.view.surnameEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.idnoDivider, "color_ffd0d0d0_26ffffff");
            this.view.idnoEdit.setEnabled(false);
            return true;
        } else {
            return false;
        }
    }
}
