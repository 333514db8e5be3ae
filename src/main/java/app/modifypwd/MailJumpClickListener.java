package app.modifypwd;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import app.text.StringConcat;
import passport.pingback.PassportStatistics;

public class MailJumpClickListener implements View.OnClickListener
{
    public final ModifyPwdSentPage page;

    public MailJumpClickListener(ModifyPwdSentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("go2mil", "al_findpwd_input_verification");

        // An empty url is used when no email with "@" is stored; the view intent is still attempted
        // and any failure is only logged.
        String url = "";
        String email = FingerprintManager2.getInstance().phoneNumber;
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            // Takes the part after the first "@"; values without "@" leave the url empty.
            String domain = email.split("@", -1)[1];
            if ("gmail.com".equals(domain)) {
                domain = "google.com";
            }
            url = StringConcat.concat("http://mail.", domain);
        }

        // Fire an intent to open email application
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Started from the application context rather than an activity, so NEW_TASK is
            // required or startActivity throws.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportHelper.getAppContext().startActivity(i);
        } catch (Exception e) {
            PassportHelper.logFormat("jump2SysWebview:%s", e.getMessage());
        }
    }
}
