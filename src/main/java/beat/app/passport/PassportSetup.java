package beat.app.passport;

import app.user.db.UserInfoStore;
import zalvofen.client.UserSession;

/**
 * The passport core's start-up, run once after the passport modules are registered: it installs
 * the user store on the session (the store that saves each change of the current user) and
 * restores the last signed-in user from it, so the stored token is there before start-up reads it.
 */
public final class PassportSetup {

    public PassportSetup() {
        UserSession session = UserSession.getInstance();
        UserInfoStore store = new UserInfoStore();
        session.userListener = store;
        session.setCurrentUser(store.getLatestActiveUser(), false);
    }
}
