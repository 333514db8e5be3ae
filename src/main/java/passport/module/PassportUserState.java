package passport.module;

import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;

/**
 * Questions about the logged-in user and the passport switches the server sent (PassSDK toggles):
 * VIP states, whether the email is activated, the carrier login keys, and the address of the QR
 * image a login by QR code shows.
 */
public final class PassportUserState {
    private static final String SP = "com.iqiyi.passportsdk.SharedPreferences";
    /** VIP status "1": in force. */
    private static final String VIP_VALID = "1";

    private PassportUserState() {
    }

    private static UserInfo.LoginResponse response() {
        if (!PassportHelper.isLoggedIn()) {
            return null;
        }
        UserInfo user = PassportHelper.getUserInfo();
        return user == null ? null : user.getLoginResponse();
    }

    /** True when the user logs in by email and the email was activated. */
    public static boolean isEmailActivated() {
        UserInfo.LoginResponse r = response();
        return r != null && !TextUtils.isEmpty(r.email) && "1".equals(r.activated);
    }

    public static boolean isEditPhoneOpen() {
        return PassportHelper.getBooleanSetting("OPEN_EDIT_PHONE", false, "default_sharePreference");
    }

    public static boolean isMasterDeviceOpen() {
        return PassportHelper.getBooleanSetting("OPEN_MASTER_DEVICE", false, "default_sharePreference");
    }

    public static boolean isTennisVipValid() {
        UserInfo.LoginResponse r = response();
        return r != null && r.tennisVip != null && VIP_VALID.equals(r.tennisVip.status);
    }

    public static boolean isFunVipValid() {
        UserInfo.LoginResponse r = response();
        return r != null && r.funVip != null && VIP_VALID.equals(r.funVip.status);
    }

    public static boolean isSportVipValid() {
        UserInfo.LoginResponse r = response();
        return r != null && r.sportVip != null && VIP_VALID.equals(r.sportVip.status);
    }

    /** The status of the VIP kind, "" when the user has none or is logged out. */
    public static String getTennisVipState() {
        UserInfo.LoginResponse r = response();
        return r == null || r.tennisVip == null || r.tennisVip.status == null ? "" : r.tennisVip.status;
    }

    public static String getFunVipState() {
        UserInfo.LoginResponse r = response();
        return r == null || r.funVip == null || r.funVip.status == null ? "" : r.funVip.status;
    }

    public static String getSportVipState() {
        UserInfo.LoginResponse r = response();
        return r == null || r.sportVip == null || r.sportVip.status == null ? "" : r.sportVip.status;
    }

    /**
     * The app id (first) and app key (second) of the carrier one-tap login, from the "CmccConfig"
     * switch ("appId,appKey"); both "" when the server sent none.
     */
    public static Pair<String, String> getCmccAppKeys() {
        String config = PassportHelper.getStringSetting("mobile_login_key", "", SP);
        String[] parts = config == null ? new String[0] : config.split(",");
        if (parts.length == 2) {
            return new Pair<>(parts[0].trim(), parts[1].trim());
        }
        return new Pair<>("", "");
    }

    /**
     * The address of the QR image for a login by QR code: the login token, the image size in
     * pixels and the kind of login, on the passport's QR service.
     */
    public static Uri buildQrLoginUri(String size, String token, int loginType) {
        return Uri.parse("https://passport.account.example/apis/qrcode/image.action").buildUpon()
                .appendQueryParameter("token", token == null ? "" : token)
                .appendQueryParameter("width", size)
                .appendQueryParameter("type", String.valueOf(loginType))
                .build();
    }
}
