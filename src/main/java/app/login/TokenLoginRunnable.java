/*
 * Retries the password login with the token from verification, reading area code, number and
 * password from the page when it runs, not when it is created.
 */
package app.login;

import agent.response.LoginPresenter;

public class TokenLoginRunnable implements Runnable {

    public final AbsPwdLoginUI fragment;
    public final String token;

    public TokenLoginRunnable(AbsPwdLoginUI fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void run() {
        ((LoginPresenter) fragment.presenter).login(fragment.getAreaCode(), fragment.getPhoneNumber(), fragment.pwdEditText.getText().toString(), token);
    }
}
