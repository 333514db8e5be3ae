/*
 * UserCenter result source that ignores its module argument and always returns a null result.
 */
package app.passport.module;

import app.passport.user.UserCenter;

public class PassportUserProvider implements UserCenter.ResultSource {

    public PassportUserProvider(PassportModule passportModule) {
    }

    @Override
    public UserCenter.UserResult getResult() {
        return null;
    }

}
