package psdk.core.account.common;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.text.StringBuilderUtils;
import passport.login.LoginManager;
import app.util5.StringUtils;
import zalvofen.client.UserSession;
import app.authcheck.PassportHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PassportUtils {
    /**
     * Switches on hashCode, then confirms with equals; only "1", "3", "4", "6" and "16" are valid,
     * and null throws NullPointerException.
     */
    public static boolean isValidVipType(String vipType) {
        vipType.hashCode();
        char match = 65535;
        switch (vipType.hashCode()) {
            case 49:
                if (vipType.equals("1")) {
                    match = 0;
                    break;
                }
                break;
            case 51:
                if (vipType.equals("3")) {
                    match = 1;
                    break;
                }
                break;
            case 52:
                if (vipType.equals("4")) {
                    match = 2;
                    break;
                }
                break;
            case 54:
                if (vipType.equals("6")) {
                    match = 3;
                    break;
                }
                break;
            case 1633:
                if (vipType.equals("16")) {
                    match = 4;
                    break;
                }
                break;
        }
        switch (match) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * An empty value counts as positive, so a VIP with no expiry passes; unparsable text counts as
     * not positive.
     */
    public static boolean isPositiveValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return true;
        }
        try {
            if (StringUtils.parseNumber(value) > 0) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNormalPtid() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        // A logged-out user counts as normal; a logged-in ptid shorter than 14 characters or empty
        // does not.
        if (!isLoggedIn(userInfo)) {
            return true;
        }
        String ptid = userInfo.getLoginResponse().ptid;
        if (StringUtils.isEmpty(ptid)) {
            return false;
        }
        if (ptid.length() < 14) {
            return false;
        }
        // Characters 12 and 13 of the ptid decide the result: "00" or "10" mark it as not normal.
        String substring = ptid.substring(12, 14);
        substring.hashCode();
        if (substring.equals("00") || substring.equals("10")) {
            return false;
        }
        return true;
    }

    public static boolean isPhoneUnbound() {
        if (PassportHelper.isUserLoggedIn()) {
            return TextUtils.isEmpty(PassportHelper.getUserInfo().getLoginResponse().phone);
        }
        // Callers must check login first; a logged-out call throws instead of returning false.
        throw new RuntimeException("please login first");
    }

    public static UserInfo.VipListBean getVipListBean(String vipType) {
        if (StringUtils.isEmpty(vipType)) {
            return null;
        }
        UserSession instance = UserSession.getInstance();
        // The read lock is held across the list scan so the VIP list is not replaced
        // mid-iteration.
        ReentrantReadWriteLock.ReadLock readLock = instance.readLock();
        readLock.lock();
        try {
            UserInfo userInfo = PassportHelper.getUserInfo();
            boolean isLoggedIn = isLoggedIn(userInfo);
            boolean hasList = false;
            List<UserInfo.VipListBean> list = null;
            if (isLoggedIn && userInfo.getLoginResponse().mVipList != null) {
                list = userInfo.getLoginResponse().mVipList;
                hasList = true;
            }
            if (!hasList || list == null) {
                return null;
            }
            for (int i = 0; i < list.size(); i++) {
                UserInfo.VipListBean vipListBean = list.get(i);
                if (vipType.equals(vipListBean.vType)) {
                    return vipListBean;
                }
            }
            return null;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * True only when the matching entry has type "1", status "1" and a positive or empty
     * validUntil.
     */
    public static boolean isVipOfType(UserInfo userInfo, String vipType) {
        if (StringUtils.isEmpty(vipType)) {
            return false;
        }
        UserInfo.VipListBean vipListBean = null;
        if (!StringUtils.isEmpty(vipType) && isLoggedIn(userInfo)) {
            List<UserInfo.VipListBean> list = userInfo.getLoginResponse().mVipList;
            if (list != null) {
                int i = 0;
                while (true) {
                    if (i >= list.size()) {
                        break;
                    } else if (vipType.equals(list.get(i).vType)) {
                        vipListBean = list.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (vipListBean == null) {
            return false;
        }
        if ("1".equals(vipListBean.type) && "1".equals(vipListBean.status) && isPositiveValue(vipListBean.validUntil)) {
            return true;
        }
        return false;
    }

    public static boolean isCurrentUserVip() {
        return isVipOf(PassportHelper.getUserInfo());
    }

    public static boolean isVipOf(UserInfo userInfo) {
        String type;
        String validUntil;
        String current;
        String status;
        // The VIP fields are copied under the read lock and compared after it is released.
        UserSession instance = UserSession.getInstance();
        ReentrantReadWriteLock.ReadLock readLock = instance.readLock();
        readLock.lock();
        current = null;
        try {
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (loginResponse == null || loginResponse.vip == null) {
                status = null;
                validUntil = null;
            } else {
                String code = userInfo.getLoginResponse().vip.code;
                current = userInfo.getLoginResponse().vip.type;
                status = userInfo.getLoginResponse().vip.status;
                validUntil = userInfo.getLoginResponse().vip.validUntil;
            }
            readLock.unlock();
            type = current;
            current = status;
        } catch (Throwable throwable) {
            readLock.unlock();
            throw throwable;
        }
        // The user is VIP only when the type is "1", the status is "1" and validUntil is positive
        // or empty.
        if (!"1".equals(type) || !"1".equals(current) || !isPositiveValue(validUntil)) {
            return false;
        }
        return true;
    }

    public static boolean isLoggedIn(UserInfo userInfo) {
        if (userInfo.getUserStatus() == UserInfo.UserStatus.LOGIN) {
            return true;
        }
        return false;
    }

    public static boolean isWebPlatform(String platform) {
        if (!"pcw".equals(platform) && !"ios_h5".equals(platform) && !"android_h5".equals(platform)) {
            return false;
        }
        return true;
    }

    public static String getCookieQencry() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().cookie_qencry;
        }
        return null;
    }

    public static String getUserId2() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return isLoggedIn(userInfo) ? userInfo.getLoginResponse().getUserId() : "";
    }

    public static String getUname() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().uname;
        }
        return null;
    }

    public static String getEmail() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().email;
        }
        return null;
    }

    public static String getPhone() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().phone;
        }
        return null;
    }

    public static String getAreaCode() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().area_code;
        }
        return null;
    }

    public static void setSnsLoginType(int type) {
        LoginManager.getInstance().snsLoginType = type;
        // The value is kept in memory and also passed to putIntSetting with the shared-preferences
        // name.
        PassportHelper.putIntSetting("SNS_LOGIN_TYPE", type, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getSnsLoginType() {
        try {
            // Returns -1 outside the main process or when the lookup throws.
            if (!PassportHelper.isMainProcess()) {
                PassportHelper.logPassport("isEmailActivite", "this IPassportAction can only access in main process");
                return -1;
            }
            return LoginManager.getInstance().snsLoginType;
        } catch (RuntimeException e) {
            ExceptionUtils.reportException(e);
        }
        return -1;
    }

    public static void fixVipStatus() {
        boolean needsFix;
        UserInfo userInfo = PassportHelper.getUserInfo();
        UserInfo userInfo2 = PassportHelper.getUserInfo();
        // A logged-in user whose VIP status is "0" has it rewritten to "1", and the user info is
        // refreshed.
        if (!isLoggedIn(userInfo2) || userInfo2.getLoginResponse().vip == null || !"0".equals(userInfo2.getLoginResponse().vip.status)) {
            needsFix = false;
        } else {
            needsFix = true;
        }
        if (needsFix) {
            userInfo.getLoginResponse().vip.status = "1";
            PassportHelper.refreshUserInfo(userInfo);
        }
    }

    public static boolean hasAnyVipType(List<String> list) {
        // An empty type string splits to one empty entry, so a list containing "" would match.
        for (String vipType : getAllVipTypes().split(",")) {
            if (list.contains(vipType)) {
                return true;
            }
        }
        return false;
    }

    public static String getAllVipTypes() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (!isLoggedIn(userInfo)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        UserSession instance = UserSession.getInstance();
        ReentrantReadWriteLock.ReadLock readLock = instance.readLock();
        readLock.lock();
        try {
            // mVipList is not null-checked here, so a logged-in user without a list throws
            // NullPointerException.
            Iterator iterator = userInfo.getLoginResponse().mVipList.iterator();
            while (iterator.hasNext()) {
                UserInfo.VipListBean vipListBean = (UserInfo.VipListBean) iterator.next();
                if (isVipOfType(userInfo, vipListBean.vType)) {
                    builder.append(vipListBean.vType);
                    builder.append(",");
                }
            }
        } finally {
            readLock.unlock();
        }
        String result = builder.toString();
        PassportHelper.logPassport("PBUtil-->", "getAllVipTypes final result is : " + result);
        // Drop the trailing separator
        if (!StringUtils.isEmpty(result)) {
            // Example: "1,4," becomes "1,4".
            return result.substring(0, builder.length() - 1);
        }
        return "";
    }

    public static String getIcon() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().icon;
        }
        return null;
    }

    /**
     * Logged-in users get the base preferences name with their user id appended; others share the
     * base name.
     */
    public static String getSharedPreferencesName() {
        if (PassportHelper.isUserLoggedIn()) {
            StringBuilder builder = StringBuilderUtils.newStringBuilder("com.iqiyi.passportsdk.SharedPreferences");
            builder.append(getUserId2());
            return builder.toString();
        }
        return "com.iqiyi.passportsdk.SharedPreferences";
    }
}
