/*
 * Posted when token verification fails; shows the login-failure toast through the application
 * context of the page's host.
 */
package app.login;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;

public class LoginFailureRunnable implements Runnable {

    public final AbsPwdLoginUI fragment;

    public LoginFailureRunnable(AbsPwdLoginUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PassportUtils.showToastResId(fragment.host.getApplicationContext(), R.string.psdk_login_failure);
    }
}
