package app.pay.idcheck;

import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.theme.ThemeViews;
import app.util2.AppUtils;

/**
 * Delete on an empty email field moves back to zip and locks the email field, consuming
 * the key.
 */
public class PartBackKeyListener implements View.OnKeyListener {
    public final PayCheckPartIdnoView view;

    public PartBackKeyListener(final PayCheckPartIdnoView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && AppUtils.isBlank(this.view.emailEdit.getText().toString())) {
            this.view.zipEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.emailDivider, "color_ffd0d0d0_26ffffff");
            this.view.emailEdit.setEnabled(false);
            return true;
        } else {
            return false;
        }
    }
}
