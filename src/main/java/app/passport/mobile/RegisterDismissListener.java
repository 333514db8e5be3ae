package app.passport.mobile;

import android.content.DialogInterface;

import app.lite.ui.base.BaseAccountActivity;

/**
 * 弹窗关闭回调
 * Closes the register activity once the error dialog is dismissed, under the same autoLogin rule.
 */
public class RegisterDismissListener implements DialogInterface.OnDismissListener {

    public final RegisterConfirmHelper loginHelper;

    public final BaseAccountActivity activity;

    public RegisterDismissListener(RegisterConfirmListener listener) {
        this(listener.helper, listener.activity);
    }

    public RegisterDismissListener(RegisterConfirmHelper loginHelper, BaseAccountActivity activity) {
        this.loginHelper = loginHelper;
        this.activity = activity;
    }

    /**
     * Finishes the activity through the helper whenever the dialog is dismissed, whether by a
     * button, back, or a dismiss in code.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        RegisterConfirmHelper.finishActivity(loginHelper, activity);
    }
}
