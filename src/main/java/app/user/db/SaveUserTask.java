/*
 * Runnable that saves one UserInfo through the UserInfoStore it was given, so the save can be
 * handed to another thread or executor.
 */
package app.user.db;

import com.iqiyi.passportsdk.model.UserInfo;

public class SaveUserTask implements Runnable{

    public final UserInfoStore store;
    public final UserInfo userInfo;

    public SaveUserTask(UserInfoStore store,UserInfo userInfo){
        this.store = store;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        store.saveUserInfo(this.userInfo);
    }
}
