package wallet.paycode.ui;

import com.iqiyi.beat.R;

import app.pay.bindphone.model.SimpleResponse;
import app.pay.bindphone.ui.PwdSetFragment;
import app.pingback2.TimedPingbackHelper;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import net.jalvovia.ResponseListener;
import pay.passkeyboard.KeyboardManager;
import pay.support.util.PayThemeUtils;

/**
 * Handles the final set, modify or retrieve response. On success it reports the password to the
 * caller.
 */
public class PayCodeSetCallback implements ResponseListener<SimpleResponse> {
    public final PayCodePresenter presenter;
    public final String password;

    public PayCodeSetCallback(PayCodePresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void onSuccess(SimpleResponse res) {
        if (res != null) {
            if ("SUC00000".equals(res.code)) {
                KeyboardManager.hideKeyboard();
                ((PwdSetFragment) presenter.view).dismissAll();
                int noticeRes;
                // Only mode 1000 shows the set notice; modes 1001 and 1002 both show the modify
                // notice.
                if (BankCardLog.counter == 1000) {
                    noticeRes = R.string.p_w_pwd_set_success_notice;
                } else {
                    noticeRes = R.string.p_w_pwd_modify_success_notice;
                }
                String notice = presenter.activity.getString(noticeRes);
                PayAlertDialog dialog = new PayAlertDialog(presenter.activity, null);
                dialog.setMessageText(notice);
                dialog.setPositiveButton(presenter.activity.getString(R.string.p_ok), new DialogOkListener(presenter, password));
                int themeMode = PayThemeUtils.themeMode;
                dialog.setPositiveButtonColor(NightModeUtils.getColor(presenter.activity, R.color.f_p_dialog_right_color));
                dialog.show();
                // The key listener is attached after show(), so a back press on the dialog
                // finishes the flow the same way as OK.
                dialog.setOnKeyListener(new DialogBackKeyListener(presenter, password));
                TimedPingbackHelper.sendClickPingback("21", null, "set_paycode_success", null);
                BankCardLog.reportEvent("pay_set_paycode_2nd", "set_paycode_success");
            } else {
                presenter.resetWithError(res.message);
            }
        } else {
            // A null or failed response resets to step one with an empty message.
            presenter.resetWithError("");
        }

    }

    @Override
    public void onFailure(Exception e) {
        BankCardLog.logError(e);
        presenter.resetWithError("");
    }
}
