/*
 * Sends a click pingback tagged rpage input_cardinfo and rseat info_clear, then empties the
 * fragment's ID number field. The pingback always goes out before the text is cleared.
 */
package pay.bankcard.input;

import android.view.View;

import app.pingback2.PingbackHelper;

public class CardClearClickListener implements View.OnClickListener {
    public final BankCardInfoFragment fragment;

    public CardClearClickListener(BankCardInfoFragment bankCardInfoFragment) {
        this.fragment = bankCardInfoFragment;
    }

    @Override
    public void onClick(View view) {
        PingbackHelper.put("", "").addParam("rpage", "input_cardinfo").addParam("rseat", "info_clear").send();
        this.fragment.mIdNumEdit.setText("");
    }
}
