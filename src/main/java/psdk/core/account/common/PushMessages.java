package psdk.core.account.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util5.StringUtils;
import app.authcheck.AuthCallback;
import app.account.phone.PhoneAccountStub;
import app.authcheck.PassportHelper;

import java.util.Objects;

import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

public class PushMessages {

    public static class LogoutPushReceiver extends BroadcastReceiver {
        public LogoutPushReceiver(Activity activity) {
        }

        public void onReceive(Context context, Intent intent) {
            // Only intents whose pec_type is "passport" are handled; all others are ignored.
            String type = StringUtils.getIntentString(intent, "pec_type");
            if (!StringUtils.isEmpty(type) && "passport".equals(type)) {
                String body = StringUtils.getIntentString(intent, "pec_body");
                PassportHelper.logPassport("PB--->", "receive logout push msg, intent to show dialog and logout, body is : " + body);
                // A logout push is ignored when no user is logged in, when the body is empty, or
                // when no session helper is set.
                if (!PassportHelper.isUserLoggedIn()) {
                    PassportHelper.logPassport("PB--->", "current is not login ,so not show PushLogoutMsgReceiver");
                } else if (TextUtils.isEmpty(body) || PassportHelper.sessionHelper == null) {
                    PassportHelper.logPassport("PB--->", "receive logout push msg, but body is null");
                } else {
                    AuthCallback authCallback = PassportHelper.sessionHelper;
                    Objects.requireNonNull(authCallback);
                    PhoneAccountStub phoneAccountStub = (PhoneAccountStub) authCallback;
                    int initialCode = MsgDialogActivity.INITIAL_CODE;
                    if (!TextUtils.isEmpty(body)) {
                        Context appContext = PassportHelper.getAppContext();
                        Intent dialogIntent = new Intent(appContext, MsgDialogActivity.class);
                        dialogIntent.putExtra("body", body);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                        // context.
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(dialogIntent);
                    }
                }
            }
        }
    }
}
