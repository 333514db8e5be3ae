/*
 * Account record plus process-wide static state: a map from key to account lists, the current
 * account and the active account list.
 */
package app.passport.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护照账户信息
 */
public class PassportAccount {
    public String uid;
    public String authCookie;
    public String nickName;
    public boolean vip;

    /** 账户映射 */
    public static Map<String, List<PassportAccount>> accountsByKey;
    /** 当前账户 */
    public static PassportAccount current;
    /** 活跃账户列表 */
    public static List<PassportAccount> activeAccounts;

    static {
        // Created eagerly so the map and the active list start non-null and empty.
        accountsByKey = new HashMap<>();
        activeAccounts = new ArrayList<>();
    }
}
