package psdk.core.account.common;

import app.passport.user.UserCenter.ResultSource;
import app.passport.user.UserCenter.UserResult;
import passport.module.UserTrackerManager;

/**
 * Supplies a new UserTrackerManager on every call.
 */
public final class ActionFactory implements ResultSource {
    @Override
    public UserResult getResult() {
        return new UserTrackerManager();
    }
}
