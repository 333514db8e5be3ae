package pay.bankcard.input;

import android.view.View;

import com.iqiyi.beat.R;

import app.pingback2.PingbackHelper;
import pay.support.util.DialogUtils;

public class CardNameHintListener implements View.OnClickListener {
    public final BankCardInfoFragment fragment;

    public CardNameHintListener(BankCardInfoFragment bankCardInfoFragment) {
        this.fragment = bankCardInfoFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.userNameFilled) {
            this.fragment.nameInput.setText("");
            return;
        }
        PingbackHelper.put("", "").put("rpage", "input_cardinfo").put("rseat", "info_name").send();
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.getString(R.string.p_name_instructions), this.fragment.getString(R.string.p_ensure_account_safe), this.fragment.getString(R.string.p_bind_card_of_yourself));
    }
}
