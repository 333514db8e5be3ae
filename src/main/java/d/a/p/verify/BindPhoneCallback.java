/*
 * Reacts to the outcome of an asynchronous account-binding request for an account activity by
 * turning each SimpleCallback outcome into UI feedback. Every handler first asks
 * AccountVerifier.isActivityAlive whether the presenter and activity can still be used and returns
 * at once if not. Otherwise it dismisses the loading indicator and hides the keyboard before
 * showing its result.
 */
package d.a.p.verify;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import passport.lite.ui.LiteBaseUI;

public class BindPhoneCallback implements SimpleCallback {

    public final AccountVerifier presenter;
    public final BaseAccountActivity activity;

    public BindPhoneCallback(AccountVerifier presenter, BaseAccountActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        LiteBaseUI baseUI = activity.pageHelper;
        PassportHelper.hideKeyboard(activity);
        PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_bind_success);
        AccountVerifier.finishOrShowError(presenter, activity);
    }

    @Override
    public void onFailure(String topic, String message) {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        PassportUtils.reportPsprtStat("", topic);
        LiteBaseUI baseUI = activity.pageHelper;
        PassportHelper.hideKeyboard(activity);
        // Only the topic P00183 gets the alert variant, whose dismissal finishes the activity; any
        // other topic shows a plain error dialog with no dismiss listener, so the activity is not
        // finished here.
        if ("P00183".equals(topic)) {
            PassportHelper.showLoginErrorAlert(activity, message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    activity.finish();
                }
            });
        } else {
            PassportHelper.showLoginErrorDialog(activity, message, null);
        }
    }

    @Override
    public void onCancel() {
        if (!AccountVerifier.isActivityAlive(presenter, activity)) {
            return;
        }
        activity.dismissLoading();
        PassportHelper.hideKeyboard(activity);
        PassportStatistics.sendPassportPingback("psprt_timeout", "");
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
    }
}
