/*
 * Actions a card input presenter offers its page on top of TopBarActions. These cover SMS key
 * requests, paycode keyboard binding and reset, SMS payment, promotions and a forgotten paycode.
 */
package pay.risk.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.flow2.TopBarActions;

public interface CardInputView extends TopBarActions {
    void requestSmsKey(TextView view);

    void bindPaycodeKeyboard(LinearLayout linearLayout, EditText editText);

    void resetPaycodeInput(LinearLayout linearLayout);

    void payWithSmsCode();

    void setReturnAfterPwdSet(boolean returnAfterPwdSet);

    void loadCardPromotion();

    void forgetPaycode();
}
