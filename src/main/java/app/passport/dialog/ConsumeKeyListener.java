/*
 * Dialog key listener that returns true for every key, so the dialog itself never handles any key
 * event, back included.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 禁止 dialog 的按键事件进入界面
 */
public class ConsumeKeyListener implements DialogInterface.OnKeyListener {
    public ConsumeKeyListener(CountdownDialog dlg) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
