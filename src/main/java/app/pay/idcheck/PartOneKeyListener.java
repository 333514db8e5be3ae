/*
 * Steps focus back from the birthday field to the idno field when delete is pressed while the
 * birthday field is blank, undoing what PartOneWatcher does on the first typed character.
 */
package app.pay.idcheck;

import android.view.KeyEvent;
import android.view.View;

import app.theme.ThemeViews;
import app.util2.AppUtils;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartOneKeyListener implements View.OnKeyListener {
    public final PayCheckPartIdnoView view;

    public PartOneKeyListener(PayCheckPartIdnoView idnoView) {
        this.view = idnoView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( KeyEvent.KEYCODE_DEL == keyCode && AppUtils.isBlank(view.birthdayEdit.getText().toString())){
            view.idnoEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.birthdayDivider,"color_ffd0d0d0_26ffffff");
            view.birthdayEdit.setEnabled(false);
            // True consumes the key; otherwise false lets the field handle it.
            return true;
        }
        return false;
    }
}
