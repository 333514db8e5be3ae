package ui.primarydevice;

import android.app.Activity;
import android.view.View;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import android.app.AlertDialog;
import app.passport.sdk.config.PassportModule;
import passport.login.Task;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Handles the primary device conflict codes returned at login.
 */
public final class PrimaryDeviceHandler {

    public final BaseAccountActivity activity;

    public PrimaryDeviceHandler(BaseAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle primary device conflict codes.
     *
     * @return true if code was handled, false if caller should continue
     */
    public boolean handleCode(String code, String msg) {
        return handleCodeWithListener(code, msg, null);
    }

    /**
     * Handle primary device conflict codes with an optional custom listener.
     *
     * @param listener optional listener; if null, the activity's default page action runs
     * @return true if code was handled, false if caller should continue
     */
    public boolean handleCodeWithListener(String code, String msg, Task listener) {
        if (!StringUtils.isActivityAlive(activity)) return false;

        if ("P00950".equals(code)) {
            if (StringUtils.isActivityAlive(activity)) {
                activity.dispatchPageAction(6105, true, false, null);
            }
            return true;
        }

        if ("P00951".equals(code)) {
            PassportStatistics.sendAltActPingback("viplgctrl_fbd");
            Activity context = activity;
            String cancelText = context.getString(R.string.psdk_btn_cancel);
            NoOpClickListener cancelListener = NoOpClickListener.INSTANCE;
            String changeText = activity.getString(R.string.psdk_account_primarydevice_chg_account);
            View.OnClickListener changeListener = view -> {
                if (listener != null) {
                    listener.execute();
                } else if (StringUtils.isActivityAlive(activity)) {
                    activity.dispatchPageAction(6104, true, false, null);
                }
            };
            PassportStatistics.sendAltActPingback(StringUtils.isEmpty("") ? "psprt_pop" : "");
            if (!PassportModule.Holder.INSTANCE.greenStyle) {
                PassportHelper.createConfirmDialog(context, "", msg, cancelText, cancelListener,
                        changeText, changeListener).show();
            } else {
                // the green style keeps the dialog up on outside touches
                AlertDialog.Builder builder = PassportHelper.createConfirmDialogBuilder(context, "", msg,
                        cancelText, cancelListener, changeText, changeListener);
                builder.show().setCanceledOnTouchOutside(false);
            }
            return true;
        }

        return false;
    }
}
