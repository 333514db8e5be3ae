/*
 * Top-bar actions plus keyboard binding and back navigation; PwdSetFragment calls both.
 */
package pwd.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.pay.flow2.TopBarActions;

public interface PwdInputView extends TopBarActions {
    void bindKeyboard(LinearLayout container, EditText input);

    void goBack();
}
