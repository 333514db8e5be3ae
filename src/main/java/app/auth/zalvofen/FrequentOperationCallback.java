/*
 * Handles a frequent-operation check for the authorization activity. Failure always shows the
 * frequent-operation alert, which goes home when dismissed; success refreshes the icon and shows
 * the same alert only for a non-empty result string.
 */
package app.auth.zalvofen;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import app.account.phone.LoginNavigator;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.video.module.icommunication.Callback;

public class FrequentOperationCallback extends Callback {

    public final AuthorizationActivity activity;

    public FrequentOperationCallback(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object result) {
        activity.dismissLoading();

        // A non-string failure result passes a null message to the alert.
        String msg = result instanceof String ? (String) result : null;
        LoginNavigator.showAlertDialog(activity, activity.getString(R.string.psdk_frequent_operation_tip), msg,
                new AuthDismissListener(activity));
    }

    @Override
    public void onSuccess(Object result) {
        String determine = (String) result;
        activity.dismissLoading();
        activity.updateIconByType();

        // The success result is a String message; only a non-empty one raises the alert.
        if (!StringUtils.isEmpty(determine)) {
            LoginNavigator.showAlertDialog(activity, activity.getString(R.string.psdk_frequent_operation_tip), determine,
                    new AuthDismissListener(activity));
        }
    }
}
