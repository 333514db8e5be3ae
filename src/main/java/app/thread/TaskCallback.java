/*
 * Single-method callback that receives a login event together with its passport info.
 */
package app.thread;

import passport.module.UserSessionManager;
import app.passport.model.PassportInfo;

public interface TaskCallback {

    void onResult(UserSessionManager.LoginEvent loginEvent, PassportInfo passportInfo);
}
