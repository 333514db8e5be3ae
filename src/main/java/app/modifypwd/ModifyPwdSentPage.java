/*
 * Shows the screen saying a password-reset email was sent to the stored address, runs a 60-second
 * resend countdown, and sends the back key to the page that started the flow. onViewCreated fills
 * the message from FingerprintManager2's phoneNumber, wires the resend and open-mail buttons, then
 * starts the countdown. startCountdown and CountdownHandler share remainingSeconds: each message 1
 * counts it down, shows it on a disabled resendView and posts the next tick one second later,
 * until zero re-enables the button. startCountdown, the only place countdownHandler is created,
 * has to run before onDestroyView, which uses it directly.
 */
package app.modifypwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.lang.ref.WeakReference;

import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import app.ui.page.PhoneAccountPage;
import passport.pingback.PassportStatistics;

public class ModifyPwdSentPage extends PhoneAccountPage {
    public static final int initialState = 0;
    public TextView emailNameText;
    public TextView resendView;
    public TextView submitView;

    public CountdownHandler countdownHandler;

    /**
     * Only the back key is consumed, and for it this always returns true. Other keys return false
     * and fall through to the host. In under-login mode, type 4 pops to its page and every other
     * type finishes the host. Outside it, types 1 to 3 pop to their login page and any other value
     * finishes the host.
     */
    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportStatistics.sendPassportPingback("psprt_back", "al_findpwd_input_verification");
            FingerprintManager2 flow = FingerprintManager2.getInstance();
            int loginType = flow.getModifyPwdCall().type;
            if (PassportHelper.isUnderLoginMode()) {
                if (loginType == 4) {
                    this.host.popToFragment(14, true, null); // PageType.UNDERLOGIN
                    return true;
                } else {
                    this.host.finish();
                    return true;
                }
            } else {
                if (loginType == 1) {
                    this.host.popToFragment(0, true, null); // PageType.LOGIN_PHONE
                } else if (loginType == 2) {
                    this.host.popToFragment(3, true, null); // PageType.LOGIN_REPWD
                } else if (loginType == 3) {
                    this.host.popToFragment(2, true, null); // PageType.LOGIN_MAIL
                } else {
                    this.host.finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the countdown rather than adding a second one: pending ticks are removed before the
     * counter is reset, so calling this again, as SendCodeCallback does after a failure, never
     * runs two countdowns. The first tick is sent at once, so the button shows 59 right away.
     */
    public final void startCountdown() {
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler(this);
        }
        CountdownHandler handler = countdownHandler;
        handler.removeMessages(1);
        handler.remainingSeconds = 60;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        emailNameText = rootView.findViewById(R.id.tv_emailsent_name);
        resendView = rootView.findViewById(R.id.tv_emailsent_resend);
        submitView = rootView.findViewById(R.id.tv_submit);

        // The template is filled with the stored address and parsed as HTML, so markup in the
        // string resource is rendered.
        String template = getString(R.string.psdk_modify_pwd_emailsent_text2);
        String emailName = FingerprintManager2.getInstance().phoneNumber;
        String text = String.format(template, emailName);
        emailNameText.setText(Html.fromHtml(text));
        resendView.setOnClickListener(new ResendClickListener(this));
        submitView.setOnClickListener(new MailJumpClickListener(this));

        startCountdown();
        this.onPageShown();
    }

    @Override
    public String getPageTitle() {
        return "ModifyPwdSentUI";
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public String getStatName() {
        return "al_findpwd_input_verification";
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed so the handler stops reposting after the view is gone. The
        // weak reference alone would keep it ticking while the page object is still reachable.
        countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    /**
     * Holds the page weakly so a queued message does not keep a destroyed page alive. Once the
     * page has been collected, no further tick is posted.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<ModifyPwdSentPage> pageRef;
        public int remainingSeconds;

        public CountdownHandler(ModifyPwdSentPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            // Trace from remainingSeconds 1: it drops to 0, shows 0 and posts one more tick. That
            // tick finds 0, resets the counter to 60 and re-enables the button. A full run from 60
            // therefore shows 59 down to 0 and re-enables after about 60 seconds.
            if (1 == msg.what) {
                int remainingSeconds = this.remainingSeconds;
                if (remainingSeconds > 0) {
                    this.remainingSeconds = remainingSeconds - 1;
                    ModifyPwdSentPage page = pageRef.get();
                    if (page != null) {
                        page.resendView.setText(page.host.getString(R.string.psdk_modify_pwd_emailsent_retip,
                                this.remainingSeconds));
                        page.resendView.setEnabled(false);
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    this.remainingSeconds = 60;
                    ModifyPwdSentPage page = pageRef.get();
                    if (page != null) {
                        page.resendView.setText(R.string.psdk_modify_pwd_emailsent_resend);
                        page.resendView.setEnabled(true);
                    }
                }
            }
        }
    }
}
