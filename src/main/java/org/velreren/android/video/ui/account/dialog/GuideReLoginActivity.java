/*
 * Tells the user the account was signed out and offers to log in again. startReLogin is the entry
 * point. With an Activity context it shows the dialog directly through showReLoginDialog.
 * Otherwise it starts this activity in a new task, whose onCreate shows the same dialog and
 * finishes when it is dismissed. showReLoginDialog sends statistics pingbacks keyed by the error
 * code and routes the relogin button to one of two account screens.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.ui.dialog3.AlertDialog2;
import app.ui.dialog3.CancelConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import agent.response.LoginState;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * @description 提示被踢下线的dialog
 */
public class GuideReLoginActivity extends Activity {


    public static Dialog showReLoginDialog(final Activity activity, String msg, final String code) {
        // An empty code is replaced by the default code held in LoginState; for example code
        // "A00001" sends "login_out_A00001".
        PassportStatistics.sendPassportPingback("login_out_" + (StringUtils.isEmpty(code) ? LoginState.Holder.INSTANCE.info.defaultCode : code), "");
        GeneralAlertDialog.Builder builder = new CancelConfirmDialog.CancelConfirmDialogBuilder(activity);
        builder.messageText = msg;
        GeneralAlertDialog.Builder confirmBuilder = (AlertDialog2.Builder) builder.setNegativeButtonRes(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if ("A00001".equals(code)) {
                            PassportStatistics.sendPassportPingback("auth_expire_cancel", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            PassportStatistics.sendPassportPingback("accguard_loggedout_cancel", "accguard_loggedout");
                        }
                    }
                });
        confirmBuilder.positiveText = activity.getString(R.string.psdk_logout_relogin);
        confirmBuilder.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if ("A00001".equals(code)) {
                            PassportStatistics.sendPassportPingback("auth_expire_relogin", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            PassportStatistics.sendPassportPingback("accguard_loggedout_relogin", "accguard_loggedout");
                        }
                        Intent intent;
                        // Code "unknow" opens PhoneAccountActivity with actionid 13; every other
                        // code, null included, opens LiteAccountActivity with actionid 1.
                        if ("unknow".equals(code)) {
                            intent = new Intent(activity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 13);
                        } else {
                            intent = new Intent(activity, LiteAccountActivity.class);
                            intent.putExtra("actionid", 1);
                        }
                        activity.startActivity(intent);
                    }
                };
        // Touches outside the dialog do not dismiss it.
        confirmBuilder.canceledOnTouchOutside = false;
        CancelConfirmDialog dialog = (CancelConfirmDialog) confirmBuilder.show();
        if ("A00001".equals(code)) {
            PassportStatistics.sendAltActPingback("auth_expire");
        } else if ("unknow".equals(code)) {
            PassportStatistics.sendAltActPingback("accguard_loggedout");
        }

        // Returned so the hosting GuideReLoginActivity can finish itself when the dialog is
        // dismissed.
        return dialog;
    }

    public static void startReLogin(Context context, String msg, String code) {
        // An empty message aborts unless the code is "BBB001", which takes the
        // psdk_user_lose_efficacy string instead. Example: (ctx, "", "A00001") returns with
        // nothing shown, while (ctx, "", "BBB001") goes on.
        if (StringUtils.isEmpty(msg)) {
            if (!"BBB001".equals(code)) {
                return;
            }
            msg = PassportHelper.getAppContext().getString(R.string.psdk_user_lose_efficacy);
        }
        context = null == context ? PassportHelper.getAppContext() : context;
        if (context instanceof Activity) {
            showReLoginDialog((Activity) context, msg, code);
        } else {
            Intent intent = new Intent(context, GuideReLoginActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String msg = StringUtils.getStringExtra(getIntent(), "msg");
        final String code = StringUtils.getStringExtra(getIntent(), "code");
        // Without a message there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        Dialog dialog = showReLoginDialog(GuideReLoginActivity.this, msg, code);
        // The activity only hosts the dialog, so dismissing it by either button also closes the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                GuideReLoginActivity.this.finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit transition, so closing the host does not animate.
        overridePendingTransition(0, 0);
    }


}
