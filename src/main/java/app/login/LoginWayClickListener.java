/*
 * Routes a tap on the alternative-login area to a social login, but only after the protocol
 * checkbox is accepted. A Byte tag on the page's submit layout selects which path runs. The page's
 * OWV then carries out the chosen login with the page's host activity.
 */
package app.login;

import android.view.View;

import com.iqiyi.beat.R;

import java.util.Objects;

import app.lite.ui.PageType;
import app.lite.ui.PassportUtils;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import passport.login.PassportConfig;
import d.a.k.social.SocialAccount;

public class LoginWayClickListener implements View.OnClickListener {
    public final LoginByResnsPage host;

    public LoginWayClickListener(LoginByResnsPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Inside PhoneAccountActivity nothing proceeds until the shared protocol flag is set, and
        // the tip points the user at this page's checkbox instead.
        if (host.host instanceof PhoneAccountActivity && !PassportConfig.Holder.INSTANCE.protocolChecked) {
            PassportUtils.showProtocolTip(host.host, host.protocolCheckBox,
                    R.string.psdk_not_select_protocol_info);
        } else {
            Object tag = host.submitLayout.getTag();
            // A tag that is not a Byte, or a Byte outside 1 to 4, makes the tap do nothing.
            if (tag instanceof Byte) {
                byte tagRes = (Byte) tag;
                switch (tagRes) {
                    case 1:
                        host.otherWayView.loginByWechat(host.host);
                        break;
                    case 2:
                        host.otherWayView.doQQLogin(host.host);
                        break;
                    case 3:
                        host.otherWayView.doWeiboLogin(host.host);
                        break;
                    case 4:
                        Objects.requireNonNull(host.otherWayView);
                        // Tag 4 does not log in directly: it opens fragment 16 with a
                        // SocialAccount whose platformId is 1 as the fragment's data.
                        SocialAccount account = new SocialAccount();
                        account.platformId = 1;
                        PageType page = PageType.SNSLOGIN;
                        host.host.showFragmentWithData(16, account);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
