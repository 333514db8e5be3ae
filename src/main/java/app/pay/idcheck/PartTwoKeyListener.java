/*
 * Steps focus back from the address field to the birthday field when delete is pressed while
 * address is blank, reversing what PartTwoWatcher does, and disables the address field.
 */
package app.pay.idcheck;

import android.view.KeyEvent;
import android.view.View;

import app.theme.ThemeViews;
import app.util2.AppUtils;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartTwoKeyListener implements View.OnKeyListener {
    public final PayCheckPartIdnoView view;

    public PartTwoKeyListener(PayCheckPartIdnoView idnoView) {
        this.view = idnoView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( KeyEvent.KEYCODE_DEL == keyCode && AppUtils.isBlank(view.addressEdit.getText().toString())){
            view.birthdayEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.addressDivider,"color_ffd0d0d0_26ffffff");
            view.addressEdit.setEnabled(false);
            // True consumes the delete; other keys return false and reach the field as usual.
            return true;
        }
        return false;
    }
}
