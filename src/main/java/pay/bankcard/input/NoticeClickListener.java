package pay.bankcard.input;

import android.view.View;

import com.iqiyi.beat.R;

import app.pingback2.PingbackHelper;
import pay.support.util.DialogUtils;

/**
 * The "i" beside the card holder's masked name: explains that only the verified holder's cards
 * can be bound.
 */
public class NoticeClickListener implements View.OnClickListener {
    public final BindCardNumFragment fragment;

    public NoticeClickListener(BindCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        PingbackHelper.put("", "").addParam("rpage", "input_cardno").addParam("rseat", "info_name").send();
        DialogUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.p_w_card_holder_instructions),
                fragment.getString(R.string.p_w_card_holder_notice), "");
    }
}
