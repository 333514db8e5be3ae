/*
 * Gives the uploader the logged-in user's auth cookie and numeric user id, read from the session
 * and user singletons on each call.
 */
package app.feed.publish;

import passport.module.UserSessionManager;
import app.user.UserManager;
import app.muses.info.AuthSource;

public final class AuthProvider implements AuthSource {

    @Override
    public String getAuthCookie() { return UserSessionManager.getUserSnapshot().authCookie; }

    @Override
    public String getUserId() {
        return String.valueOf(UserManager.userInfo.getUid());
    }
}
