/*
 * User center whose private constructor is called only by UserCenterHolder, which gives one shared
 * instance. That instance holds the provider that PassportModule's constructor replaces.
 */
package app.passport.user;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * 用户中心
 */
public class UserCenter {

    public ResultSource provider;

    private UserCenter() {

    }


    public static class UserCenterHolder {
        public static UserCenter instance = new UserCenter();
    }

    public interface ResultSource {
        UserResult getResult();
    }

    public interface UserResult {

    }

    public interface UserChangeListener {
        void onCurrentUserChanged_public(UserInfo newUserInfo, UserInfo lastUserInfo);
    }
}
