/*
 * Applies the server's mobile-login and account switch config to local settings. The success path
 * runs only when the code is "A00000" and "data" is non-null. Most fields are string switches that
 * become true only when they are exactly "1". Int fields are stored as-is, and the values are
 * split between "default_sharePreference" and the SDK preference file. When data is non-empty and
 * the app context exists, it also feeds caller white lists, authorized apps and third-login
 * channels into SignChecker and AuthChannelConfig. The last block of writes runs for any non-null
 * data, even an empty one.
 */
package app.passport.auth;

import android.content.Context;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.common.util.TextUtil;
import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.model.AuthChannelConfig;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.common.text.util.BundleFactory;

import zalvofen.auth.SignChecker;

import app.util5.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each response is handled using only the JSON passed in and the shared
 * settings.
 */
public final class AppKeyCallback implements ResponseListener {

    public AppKeyCallback() {
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast expects the listener to be given a JSONObject. Any other payload type throws
        // ClassCastException before anything is stored.
        JSONObject object = (JSONObject) obj;
        PassportHelper.logPassport("PBAPI--->", "requestMobileAppKey result is : " + object);

        String code = JsonUtils.optJsonString(object, "code");
        // Only "A00000" counts as success. Any other code, including a null one, leaves every
        // stored switch as it was, because "A00000".equals(null) is false.
        if ("A00000".equals(code)) {
            JSONObject data = JsonUtils.optJsonObject(object, "data");
            // A missing "data" object skips the whole update, so earlier switches stay in effect.
            if (data != null) {
                Context context = PassportHelper.getAppContext();
                // An empty data object skips the switches, white lists and channels. The writes
                // from "CmccConfig" onward still run.
                if (data.length() != 0) {
                    if (context != null) {
                        // org.json optInt gives 0 for an absent or non-numeric key. optString
                        // gives "", so a missing field stores 0 or false.
                        int apiLevel = data.optInt("mobile_version");
                        int carrier = data.optInt("mobile_carrier");
                        String mobileLogin = data.optString("mobile_login");
                        int oppo = data.optInt("mobile_oppo");
                        int dataSwitch = data.optInt("mobile_data");
                        String moibleVerifyCarrrier = data.optString("moible_verify_carrrier");

                        // carriers that support mobile number verification, comma separated: 1 CMCC, 2 CUCC, 3 CTCC
                        if (StringUtils.isEmpty(moibleVerifyCarrrier)) {
                            // An absent or empty list turns off all three carrier verify flags.
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
                        } else {
                            // All three flags are reset before the loop turns some of them back
                            // on. Without the reset, a carrier dropped from the list would stay
                            // enabled from an earlier response.
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");
                            PassportHelper.putBooleanSetting("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences");

                            // Split on "," with no trimming. For "1,3" the first and third flags
                            // end true and the second false. For "1, 2" the second flag stays
                            // false, because " 2" matches no case. Unknown and duplicate entries
                            // are harmless.
                            for (String carrierVerify : moibleVerifyCarrrier.split(",")) {
                                switch (carrierVerify) {
                                    case "1":
                                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", true, "com.iqiyi.passportsdk.SharedPreferences");
                                        break;
                                    case "2":
                                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", true, "com.iqiyi.passportsdk.SharedPreferences");
                                        break;
                                    case "3":
                                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", true, "com.iqiyi.passportsdk.SharedPreferences");
                                        break;
                                }
                            }
                        }

                        // carrier: 1 CMCC, 2 CUCC, 3 CTCC, 4 CMCC+CTCC, 5 CMCC+CUCC, 6 CUCC+CTCC, 7 all
                        PassportHelper.putIntSetting("PASSPORT_MOBILE_LOGIN_API_LEVEL", apiLevel, "default_sharePreference");
                        // Only the exact string "1" enables mobile login. "0", "" or "true" all
                        // store false.
                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN", "1".equals(mobileLogin), "default_sharePreference");
                        // The combined code is decoded by membership in each carrier's set. With
                        // carrier 5, the CMCC and CUCC flags become true and CTCC false. With
                        // carrier 0 (absent) or 8, all three are false.
                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", carrier == 1 || carrier == 4 || carrier == 5 || carrier == 7, "default_sharePreference");
                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", carrier == 2 || carrier == 5 || carrier == 6 || carrier == 7, "default_sharePreference");
                        PassportHelper.putBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", carrier == 3 || carrier == 4 || carrier == 6 || carrier == 7, "default_sharePreference");
                        // The oppo and data switches compare ints, so a JSON string "1" is coerced
                        // to 1 by optInt. A value like 2 stores false.
                        PassportHelper.putBooleanSetting("PASSPORT_MOBILE_LOGIN__OPPO", oppo == 1, "default_sharePreference");
                        PassportHelper.putBooleanSetting("PASSPORT_MOBILE_LOGIN__DATA", dataSwitch == 1, "default_sharePreference");

                        // optString turns a JSON number 1 into "1", so numeric and string switches
                        // both match "1". The number 1.0 becomes "1.0" and stores false.
                        String psdk_is_open_retry_count_key = data.optString("retry_switch");
                        String psdk_is_master_device = data.optString("master_dev");
                        String psdk_appeal_sys_key = data.optString("appeal_sys");
                        String passport_finger_print = data.optString("finger_print");
                        String psdk_tennis_buy_float_key = data.optString("tennis_buy_float");
                        String psdk_is_open_edit_pwd_key = data.optString("mod_pwd");
                        String psdk_edit_phone_number_prefix_key = data.optString("mod_phone_num");
                        String psdk_account_protect_key = data.optString("dev_prot");
                        String dev_admin = data.optString("dev_admin");
                        // Every switch in this group goes to "default_sharePreference".
                        // OPEN_ACCOUNT_PROTECT is taken from "dev_admin", while "dev_prot" sets
                        // SP_KEY_PASSPORT_DEV_PROT.
                        PassportHelper.putBooleanSetting("OPEN_MASTER_DEVICE", "1".equals(psdk_is_master_device), "default_sharePreference");
                        PassportHelper.putBooleanSetting("OPEN_ACCOUNT_PROTECT", "1".equals(dev_admin), "default_sharePreference");
                        PassportHelper.putBooleanSetting("OPEN_EDIT_PHONE", "1".equals(psdk_edit_phone_number_prefix_key), "default_sharePreference");
                        PassportHelper.putBooleanSetting("OPEN_APPEAL_SYS", "1".equals(psdk_appeal_sys_key), "default_sharePreference");
                        PassportHelper.putBooleanSetting("OPEN_EDIT_PWD", "1".equals(psdk_is_open_edit_pwd_key), "default_sharePreference");
                        PassportHelper.putBooleanSetting("SP_KEY_PASSPORT_RETRY", "1".equals(psdk_is_open_retry_count_key), "default_sharePreference");
                        PassportHelper.putBooleanSetting("SP_KEY_PASSPORT_DEV_PROT", "1".equals(psdk_account_protect_key), "default_sharePreference");


                        String psdk_guide_userinfo_open = data.optString("passport_info_guide");
                        String psdk_guide_login_exit_key = data.optString("guide_login_exit");
                        String psdk_guide_login_key = data.optString("guide_login");
                        String psdk_guide_userinfo_after_register_key = data.optString("guide_edit_userInfo");
                        int psdk_quick_login_default_key = data.optInt("default_login");
                        String psdk_finger_login_enable = data.optString("finger_login_enable");
                        String psdk_fido_pay_switch = data.optString("finger_pay_enable");
                        String psdk_mobile_login_qdec_key = data.optString("mobile_login_qdec");
                        String psdk_account_revoke_key = data.optString("h5_delete_account_enable");
                        String psdk_finger_keystore_login_key = data.optString("iqiyi_finger_login");
                        // These switches go to the SDK preference file, not
                        // "default_sharePreference". Readers must use the same file to see them.
                        PassportHelper.putBooleanSetting("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", "1".equals(psdk_finger_keystore_login_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("OPEN_USERINFO_GUIDE", "1".equals(psdk_guide_userinfo_open), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("GUIDE_MOBILE_LOGIN", "1".equals(psdk_guide_login_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("GUIDE_MOBILE_LOGIN_EXIT", "1".equals(psdk_guide_login_exit_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putIntSetting("SP_DEFAULT_LOGIN_SWITCH", psdk_quick_login_default_key, "default_sharePreference");
                        PassportHelper.putBooleanSetting("FINGER_LOGIN_ENABLE", "1".equals(psdk_finger_login_enable), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("KEY_FIDO_PAY_SWITCH", "1".equals(psdk_fido_pay_switch), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("SP_KEY_MOBILE_LOGIN_QDEC", "1".equals(psdk_mobile_login_qdec_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("GUIDE_EDIT_USERINFO_AFTER_REGISTER", "1".equals(psdk_guide_userinfo_after_register_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putBooleanSetting("SP_KEY_ACCOUNT_REVOKE", "1".equals(psdk_account_revoke_key), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putIntSetting("KEY_FINGER_GUID_DURATION", JsonUtils.optJsonInt(data, "finger_print_day_interval"), "com.iqiyi.passportsdk.SharedPreferences");

                        PassportHelper.putBooleanSetting("KEY_SHOW_APPLE_LOGIN", "1".equals(JsonUtils.optJsonString(data, "showAppleSignIn")), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putIntSetting("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL", JsonUtils.optJsonInt(data, "finger_api_version"), "com.iqiyi.passportsdk.SharedPreferences");


                        // "secCenterEntry" holds JSON encoded as a string, so it is parsed a
                        // second time. An empty value skips both writes and keeps the previous
                        // entry state and title.
                        String secCenterEntry = JsonUtils.optJsonString(data, "secCenterEntry");
                        if (!StringUtils.isEmpty(secCenterEntry)) {
                            try {
                                // Malformed text throws here, before either key is written, so the
                                // entry switch and title keep their old values. The error goes to
                                // ExceptionUtils.
                                JSONObject json = new JSONObject(secCenterEntry);
                                String switchStr = JsonUtils.optJsonString(json, "switch");
                                String text = JsonUtils.optJsonString(json, "text");
                                PassportHelper.putBooleanSetting("KEY_SHOW_SECURITY_ENTER", "1".equals(switchStr), "com.iqiyi.passportsdk.SharedPreferences");
                                PassportHelper.putStringSetting("KEY_SECURITY_TITLE", text, "com.iqiyi.passportsdk.SharedPreferences");
                            } catch (JSONException e) {
                                ExceptionUtils.reportException(e);
                            }
                        }

                        PassportHelper.putStringSetting("KEY_THIRD_LOGIN_MSG", JsonUtils.optJsonString(data, "third_login"), "com.iqiyi.passportsdk.SharedPreferences");
                        PassportHelper.putIntSetting("KEY_CHECK_FINGER_INTERVAL_TIME", JsonUtils.optJsonInt(data, "finger_support_check_interval"), "com.iqiyi.passportsdk.SharedPreferences");

                        // "vip_icon" is also a string holding JSON. It has no empty check, so an
                        // empty or malformed value makes the constructor throw.
                        String vipIcon = JsonUtils.optJsonString(data, "vip_icon");
                        String lightIconUrl = "";
                        String darkIconUrl = "";
                        try {
                            // A throw here skips both icon writes, so both URLs stay as previously
                            // stored. The exception is reported instead of propagating.
                            JSONObject iconJson = new JSONObject(vipIcon);
                            lightIconUrl = JsonUtils.optJsonString(iconJson, "light");
                            darkIconUrl = JsonUtils.optJsonString(iconJson, "dark");
                            PassportHelper.putStringSetting("KEY_VIP_LEVEL_LIGHT_ICON_URL", lightIconUrl, "com.iqiyi.passportsdk.SharedPreferences");
                            PassportHelper.putStringSetting("KEY_VIP_LEVEL_DARK_ICON_URL", darkIconUrl, "com.iqiyi.passportsdk.SharedPreferences");
                        } catch (JSONException e) {
                            ExceptionUtils.reportException(e);
                        }
                    }

                    // This is outside the context check above, so the context is tested again. An
                    // empty list changes nothing.
                    String auth_white_list = JsonUtils.optJsonString(data, "auth_white_list");
                    if (context != null && !StringUtils.isEmpty(auth_white_list)) {
                        String packageName = context.getPackageName();
                        // Only the host app package installs the caller white list. Other packages
                        // log and keep whatever SignChecker already has.
                        if (!StringUtils.HOST_APP_PACKAGE_NAME.equals(packageName)) {
                            PassportHelper.logPassport("PBSwitchUtil--->", "current package is not hostapp ,so return");
                        } else {
                            try {
                                // Server entries come first. The locally stored game callers are
                                // appended after them, so the final list holds both. Malformed
                                // server JSON throws before any merge, leaving the memory and
                                // saved lists unchanged.
                                JSONArray callers = new JSONArray(auth_white_list);
                                JSONArray gameCallers = SignChecker.loadAuthorizedCallersFor("ZALVOFEN_KEY_AUTHORIZED_CALLERS_FOR_GAME");
                                if (gameCallers != null && gameCallers.length() > 0) {
                                    for (int i = 0; i < gameCallers.length(); i++) {
                                        callers.put(JsonUtils.optJsonObjectAt(gameCallers, i));
                                    }
                                }
                                // The merged list is set in memory first and then saved in
                                // encrypted form. A later read of the saved key gets the same
                                // merged content.
                                SignChecker.setAuthorizedCallersToMemory(callers);
                                PassportHelper.saveStringSetting("ZALVOFEN_KEY_AUTHORIZED_CALLERS", PassportUtils.encryptWithDefaultKey(callers.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The app list is passed to SignChecker.loadAuthorizedApps as a parsed array.
                    // A parse failure is only printed, not reported through ExceptionUtils.
                    String auth_login_app_list = JsonUtils.optJsonString(data, "auth_login_app_list");
                    if (context != null && !StringUtils.isEmpty(auth_login_app_list)) {
                        BundleFactory.logMessage("Auth app list is : ", auth_login_app_list, "PBSwitchUtil--->");
                        try {
                            JSONArray authAppList = new JSONArray(auth_login_app_list);
                            SignChecker.loadAuthorizedApps(authAppList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // "third_login_entry" is a JSON string whose "thirdlogin" object carries the
                    // channel config for AuthChannelConfig.parseChannels.
                    String third_login_entry = JsonUtils.optJsonString(data, "third_login_entry");
                    if (context != null && !StringUtils.isEmpty(third_login_entry)) {
                        try {
                            JSONObject SrcService = new JSONObject(third_login_entry);
                            JSONObject thirdlogin = JsonUtils.optJsonObject(SrcService, "thirdlogin");
                            AuthChannelConfig.parseChannels(thirdlogin);
                        } catch (JSONException e) {
                            ExceptionUtils.reportException(e);
                        }
                    }
                }

                // From here each value is written without an emptiness check, even for empty data
                // or a null context. A field missing from the response overwrites the earlier
                // stored value with whatever JsonUtils returns for an absent key.
                String CmccConfig = JsonUtils.optJsonString(data, "CmccConfig");
                PassportHelper.putStringSetting("mobile_login_key", CmccConfig, "com.iqiyi.passportsdk.SharedPreferences");

                String baiduLoginType = JsonUtils.optJsonString(data, "baiduLoginType");
                PassportHelper.putStringSetting("psdk_baidu_login_type", baiduLoginType, "com.iqiyi.passportsdk.SharedPreferences");

                // Only the value 1 enables account management. Any other number stores false.
                int accountManage = JsonUtils.optJsonInt(data, "AccountManage");
                PassportHelper.putBooleanSetting("psdk_account_manage", accountManage == 1, "com.iqiyi.passportsdk.SharedPreferences");

                String fallbackIp = JsonUtils.optJsonString(data, "fallback_ip");
                PassportHelper.putStringSetting("KEY_DNS_IP", fallbackIp, "com.iqiyi.passportsdk.SharedPreferences");


                // This writes the same KEY_EDITINFO_DES that the strategy response sets, so the
                // last response to arrive decides the stored text.
                String mod_usr_guide_desc = JsonUtils.optJsonString(data, "msg_tip");
                PassportHelper.putStringSetting("KEY_EDITINFO_DES", mod_usr_guide_desc, "com.iqiyi.passportsdk.SharedPreferences");

                String m_module_whitelist_body = JsonUtils.optJsonString(data, "white_url_list_s");
                // Unlike its neighbours, the web view white list is written only when non-empty.
                // An empty or absent list keeps the previously stored one.
                if (!TextUtil.isEmpty(m_module_whitelist_body)) {
                    PassportHelper.putStringSetting("WEB_VIEW_URL_LIST_WHITE", m_module_whitelist_body, "com.iqiyi.passportsdk.SharedPreferences");
                }
            }
        }


    }

    @Override
    public void onFailed(Object obj) {
        // A failed request only logs. All previously stored switches stay in effect.
        PassportHelper.logPassport("PBAPI--->", "requestMobileAppKey result onFailed");
    }
}
