/*
 * Hosts short account prompts driven by the integer "which" extra: a loading dialog, its
 * dismissal, a phone verification dialog, a frequent-operation notice, a toast, a plain close, or
 * a jump to login. onCreate and onNewIntent both route to handleIntent, so a running instance can
 * take a follow-up intent, for example one that hides the loading dialog it showed earlier. The
 * activity finishes when its dialog is dismissed, and when the loading dialog closes other than
 * through a which=1 intent.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.iqiyi.beat.R;

import app.login.presenter.VerifyPhoneClickListener;
import app.util5.StringUtils;
import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import login.dialog.LoadingDialog;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class VerificationPhoneActivity extends Activity {

    public Dialog dialog;
    public LoadingDialog loadingDialog;
    /**
     * Set just before a which=1 intent dismisses the loading dialog, so that its dismiss listener
     * keeps the activity open; the listener then resets it to false.
     */
    public boolean loadingDismissed = false;
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        int which = StringUtils.getIntExtra(intent, "which", -1);
        message = StringUtils.getStringExtra(intent, "msg");

        // A missing "which" extra reads as -1 and closes the activity.
        if (which == -1) {
            finish();
            return;
        }

        if (which == 0) {//loading
            String msg = getString(R.string.psdk_loading_wait);
            // An existing loading dialog is reused, so repeated which=0 intents update one dialog
            // instead of stacking several.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            if (!StringUtils.isEmpty(msg)) {
                loadingDialog.updateMessage(msg);
            }
            loadingDialog.show();
        } else if (1 == which) {//dismiss loading
            // Only a showing dialog is dismissed; the reference is dropped so the next which=0
            // builds a fresh one.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDismissed = true;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else if (2 == which) {//需要验证手机号
            String title = getString(R.string.psdk_verification_phone_entrance_title);
            String content = getString(R.string.psdk_verify_phone_by_law);
            String cancel = getString(R.string.psdk_phone_my_account_cancel);
            String ok = getString(R.string.psdk_please_verify_phone);
            VerifyPhoneClickListener okListener = new VerifyPhoneClickListener(this, this);
            dialog = LoginNavigator.showVerifyDialog(this, title, content, cancel, ok, okListener, true);
        } else if (3 == which) {//操作频繁
            String title = getString(R.string.psdk_frequent_operation_tip);
            String content = getString(R.string.psdk_frequent_operation_try_later);
            String ok = getString(R.string.psdk_btn_OK);
            dialog = LoginNavigator.showVerifyDialog(this, title, content, ok, null, null, false);
        } else if (4 == which) {
            // A null "msg" extra falls back to the psdk_net_err string.
            PassportUtils.showToastText(this, null == message ? getString(R.string.psdk_net_err) : message);
            finish();
        } else if (5 == which) {
            finish();
        } else if (6 == which) {
            //去登录
            LiteAccountActivity.startSimple(this, 16);
            finish();
        }

        // dialog is a field, so a dialog kept from an earlier intent gets this listener again as
        // well.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }

        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Example: after which=0 then which=1 the flag is true, so the listener clears
                    // it and the activity stays. If the user cancels the loading with back, the
                    // flag is false and the activity finishes.
                    if (!loadingDismissed) {
                        finish();
                    } else {
                        loadingDismissed = false;
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
        loadingDialog = null;
        message = null;
    }

}
