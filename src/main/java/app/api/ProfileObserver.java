/*
 * Observes user profile values and stores each non-null UserInfo2 as the current user in
 * UserManager. Null values are ignored, and a value of any other type fails the cast. One shared
 * INSTANCE is provided.
 */
package app.api;

import app.model.UserInfo2;
import app.user.UserManager;

public final class ProfileObserver<T> implements androidx.lifecycle.Observer<Object> {
        public static final ProfileObserver INSTANCE = new ProfileObserver<>();

        public ProfileObserver() {
        }

        @Override
        public void onChanged(Object value) {
            UserInfo2 userInfo = (UserInfo2) value;
            if (userInfo != null) {
                UserManager.INSTANCE.setUserInfo(userInfo);
            }
        }
    }
