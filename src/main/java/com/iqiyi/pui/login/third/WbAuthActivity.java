package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.os.Bundle;

import app.login.callback.LoginCallback;
import app.login.callback.LoginCallbackHolder;

/**
 * Runs the Weibo sign-in for the login page that started it and hands the answer to the callback
 * waiting in LoginCallbackHolder (a bundle with uid, access_token, expires_in, or null when the
 * sign-in did not happen). The Weibo SDK here shares only and has no sign-in, so the answer is
 * always null: the login page records the Weibo login as not done.
 */
public class WbAuthActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginCallback callback = LoginCallbackHolder.instance.callback;
        LoginCallbackHolder.instance.callback = null;
        if (callback != null) {
            callback.onLoginResult(null);
        }
        finish();
    }
}
