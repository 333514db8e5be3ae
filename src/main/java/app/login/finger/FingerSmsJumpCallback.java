/*
 * Decides where to go after a finger login request. On completion it either sends the account
 * straight to SMS verification or, when a stored finger phone number exists, opens the SMS login
 * page in whichever of the two account activity types is running. On failure or cancel it reports
 * a failed finger login. The two flags given at construction choose whether the error is shown as
 * a dialog, as a toast, or not at all.
 */
package app.login.finger;

import android.content.DialogInterface;
import android.os.Bundle;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.passport.lite.ui.LitePhoneLoginUI;
import app.lite.ui.PassportUtils;
import com.iqiyi.beat.R;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Logic of jump to sms verify page
 */
public final class FingerSmsJumpCallback implements SimpleCallback {
    public final BaseAccountActivity activity;
    public final boolean skipVerify;
    public final String account;
    public final boolean showErrorDialog;
    public final boolean showErrorToast;

    /**
     * Constructor
     *
     * @param activity activity
     * @param skipVerify skipVerify
     * @param account account
     * @param showErrorDialog showErrorDialog
     * @param showErrorToast showErrorToast
     */
    public FingerSmsJumpCallback(
            final BaseAccountActivity activity,
            final boolean skipVerify,
            final String account,
            final boolean showErrorDialog,
            final boolean showErrorToast) {
        this.activity = activity;
        this.skipVerify = skipVerify;
        this.account = account;
        this.showErrorDialog = showErrorDialog;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
        // With skipVerify set, the account passed in goes to SMS verification. Otherwise the
        // number comes from the stored finger phone, and the account field is not used.
        if (skipVerify) {
            LoginNavigator.jumpToSmsVerify(activity, account);
        } else {
            PassportHelper.logPassport("FingerLoginHelper ", "jumpToPhoneSmsPage to verify finger");
            final BaseAccountActivity activity = this.activity;
            final String phoneNumber = PassportHelper.getFingerPhoneNum();
            // Without a stored finger phone number nothing is opened. Loading is already
            // dismissed, so the user stays on the current page.
            if (StringUtils.isEmpty(phoneNumber)) {
                return;
            }

            Bundle bundle = new Bundle();
            // Both page types receive this same bundle, which carries 30002 under KEY_FINGER_FROM.
            bundle.putInt("KEY_FINGER_FROM", 30002);
            // A PhoneAccountActivity pops its fragment stack through popToFragment with the
            // bundle. A LiteAccountActivity instead shows a new LitePhoneLoginUI carrying the
            // bundle. Any other activity type opens nothing.
            if (activity instanceof PhoneAccountActivity) {
                final FragmentStackActivity stackActivity = (PhoneAccountActivity) activity;
                final PageType page = PageType.LOGIN_RESMS;
                stackActivity.popToFragment(4, true, bundle);
            } else if (activity instanceof LiteAccountActivity) {
                final LitePhoneLoginUI loginUI = new LitePhoneLoginUI();
                loginUI.setArguments(bundle);
                loginUI.showPage((LiteAccountActivity) activity, "LiteSmsLoginUI");
            }
        }
    }

    @Override
    public void onFailure(final String errorCode, final String errorMsg) {
        PassportHelper.logPassport("FingerLoginHelper ", "requestFingerLoginReal failed , Code is : " + errorCode);
        activity.dismissLoading();

        PassportStatistics.sendQosPingback(4, "");
        // With showErrorDialog, the failure is reported only after the error dialog is dismissed,
        // so navigation waits for the user. Otherwise it is reported at once, and the message is
        // toasted only if showErrorToast is set.
        if (showErrorDialog) {
            PassportHelper.showLoginErrorDialog(activity,
                    errorMsg,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            LoginNavigator.onFingerLoginFailed(activity);
                        }
                    });
        } else {
            if (showErrorToast) {
                PassportUtils.showToastText(activity, errorMsg);
            }
            LoginNavigator.onFingerLoginFailed(activity);
        }
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        // On cancel, showErrorDialog controls the network-error toast, and showErrorToast plays no
        // part.
        if (showErrorDialog) {
            PassportUtils.showToastResId(activity, R.string.psdk_net_err);
        }
        LoginNavigator.onFingerLoginFailed(activity);
    }
}
