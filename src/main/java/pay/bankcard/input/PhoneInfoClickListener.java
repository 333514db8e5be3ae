package pay.bankcard.input;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import app.pingback2.PingbackHelper;
import pay.support.util.DialogUtils;

/**
 * 点击"？"或"取消"
 */
public class PhoneInfoClickListener implements View.OnClickListener {
    public final BankCardInfoFragment fragment;

    public PhoneInfoClickListener(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.phoneFilled) {//有值时说明电话输入框已有手机号, 点击"x"取消
            PingbackHelper.put("", "").put("rpage", "input_cardinfo").put("rseat", "info_clear").send();
            fragment.phoneInput.setText("");
            fragment.phoneNumber = "";
            fragment.phoneDeleted = true;
        } else {//  无值时说明电话输入框没有手机号, 点击"？"获取帮助
            PingbackHelper.put("", "").put("rpage", "input_cardinfo").put("rseat", "info_phoneno").send();
            BankCardLog.sendEvent("20", "pay_input_cardinfo", "input_cardinfo", "info_phoneno");
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.f_p_w_special_security_notice_layout, null);
            DialogUtils.showDialogWithOptions(fragment.getActivity(), fragment.getString(R.string.p_telephone_num_instructions),
                    fragment.getString(R.string.p_reserve_telephone_num), fragment.getString(R.string.p_update_telephone_num), "", 0, view, null);
            FragmentActivity activity = fragment.getActivity();
            try {
                view.findViewById(R.id.divider_view).setBackgroundColor(NightModeUtils.getNightColor(activity, R.color.f_p_common_divider_view));
                view.findViewById(R.id.root_container).setBackground(NightModeUtils.getNightDrawable(activity, R.drawable.p_draw_10dp_white));
                ((TextView)view.findViewById(R.id.p_dialog_title)).setTextColor(NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                view.findViewById(R.id.icon_dialog_content1).setBackground(NightModeUtils.getNightDrawable(activity, R.drawable.p_w_draw_circle_dot_d7d7d7));
                ((TextView)view.findViewById(R.id.p_dialog_content1)).setTextColor(NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                view.findViewById(R.id.icon_dialog_content2).setBackground(NightModeUtils.getNightDrawable(activity, R.drawable.p_w_draw_circle_dot_d7d7d7));
                ((TextView)view.findViewById(R.id.p_dialog_content2)).setTextColor(NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                ((TextView)view.findViewById(R.id.p_i_known)).setTextColor(NightModeUtils.getNightColor(activity, R.color.p_color_FE7E00));
                view.findViewById(R.id.p_i_known).setBackground(NightModeUtils.getNightDrawable(activity, R.drawable.p_draw_10dp_white));
            } catch (Exception e) {
            }
        }
    }
}
