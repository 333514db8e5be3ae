/*
 * Tracks user profiles and the current profile. switchCurrent ignores inactive profiles; for an
 * active one it makes the profile current and copies that user's accounts, looked up by userId,
 * into PassportAccount's shared active list.
 */
package app.passport.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户档案
 */
public class UserProfile {
    /** 用户ID，用作账户映射的键 */
    public String userId;
    /** 用户名称 */
    public String name;
    /** 是否激活 */
    public boolean active;

    /** 当前用户 */
    public static UserProfile current;
    /** 所有用户档案列表 */
    public static List<UserProfile> profiles;

    /**
     * 切换当前用户
     */
    public static void switchCurrent(UserProfile profile) {
        if (profile.active) {
            UserProfile.current = profile;
            List<PassportAccount> accounts = PassportAccount.accountsByKey.get(profile.userId);
            // With no accounts mapped for this userId, the active list is left holding the
            // previous user's accounts.
            if (accounts != null) {
                PassportAccount.activeAccounts.clear();
                PassportAccount.activeAccounts.addAll(accounts);
            }
        }
    }

    static {
        profiles = new ArrayList<>();
    }
}
