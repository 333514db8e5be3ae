package com.iqiyi.beat.main;

import app.user.UserManager;
import passport.module.UserSessionManager;
import app.thread.TaskCallback;
import app.passport.model.PassportInfo;

/**
 * Refreshes the stored user profile when a login event arrives.
 */
public final class LoginStateListener implements TaskCallback {
    @Override
    public void onResult(UserSessionManager.LoginEvent loginEvent, PassportInfo passportInfo) {
        // This message is built but not used below.
        String message = "registerLoginStateChangedListener( " + loginEvent + ", " + passportInfo + ")";
        // Only the login event triggers a refresh (the decompiled "ordinal() == 1" was the when
        // mapping's branch number; LOGIN's ordinal is 0).
        if (loginEvent == UserSessionManager.LoginEvent.LOGIN) {
            UserManager userManager = UserManager.INSTANCE;
            UserManager.refresh();
        }
    }
}
