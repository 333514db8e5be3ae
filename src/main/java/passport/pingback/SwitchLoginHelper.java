/*
 * Keeps a short list of recently logged-in accounts, stored as one JSON array string in a settings
 * entry. saveUser loads the list, removes any earlier record with the same user id, and drops the
 * oldest record when three remain. It then calls addRecord, which builds the record from the login
 * response and writes the whole list back through saveRecords. loadRecords and saveRecords use the
 * same field keys, so a key changed in one must also be changed in the other.
 */
package passport.pingback;

import app.util5.StringUtils;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import app.passport.json.JsonUtils;
import app.lite.ui.PassportUtils;
import passport.login.model.LoginInfo;
import app.authcheck.PassportHelper;
import framework.core.android.ui.account.page.ExceptionUtils;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SwitchLoginHelper {
    public static final Companion Companion = new Companion();
    public static boolean switchEnabled;

    // Orders records by add time, newest first
    public static final class AddTimeComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T t, T t2) {
            // The arguments are swapped (t2 before t), which gives descending order: addTime 200
            // sorts ahead of 100. Elements must be LoginInfo, or the cast throws.
            return ComparisonsKt.compareValues(((LoginInfo) t2).addTime, ((LoginInfo) t).addTime);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * With freshLogin true the record gets the current time and goes first; with it false the
         * record keeps its previous add time and is appended.
         */
        public final void saveUser(UserInfo userInfo, String token, long expireTime, boolean freshLogin) {
            // The list is read fresh from storage on each call, so no in-memory copy carries over
            // between saves.
            List loadRecords = loadRecords();
            // When nothing is stored, the user is added at the current time, with no duplicate
            // check and no size limit.
            if (loadRecords.isEmpty()) {
                addRecord(loadRecords, userInfo, token, expireTime, freshLogin, System.currentTimeMillis());
                PassportHelper.logPassport("PsdkSwitchLoginHelper: ", " dataList is empty , so add current userInfo");
                return;
            }
            // In the non-empty case, a null login response or user id means nothing is saved.
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (loginResponse != null) {
                String userId = loginResponse.getUserId();
                if (userId != null) {
                    Iterator it = loadRecords.iterator();
                    long currentTimeMillis = System.currentTimeMillis();
                    while (it.hasNext()) {
                        LoginInfo loginInfo = (LoginInfo) it.next();
                        // Every record with the same user id is removed, so a user appears only
                        // once. If several match and freshLogin is false, the last match's add time is
                        // kept.
                        if (Objects.equals(loginInfo.userId, userId)) {
                            if (!freshLogin) {
                                currentTimeMillis = loginInfo.addTime;
                            }
                            it.remove();
                        }
                    }
                    // Drops the oldest record once the list is full
                    if (loadRecords.size() >= 3) {
                        if (loadRecords.size() > 1) {
                            // Sorting leaves the list newest first, and that is the order saved;
                            // without a drop the stored order is unchanged.
                            CollectionsKt.sortWith(loadRecords, new AddTimeComparator());
                        }
                        loadRecords.remove(loadRecords.size() - 1);
                        PassportHelper.logPassport("PsdkSwitchLoginHelper: ", " dataList exceed MAX_RECORD_COUNT , so remove last one");
                    }
                    // The add time passed here is either the time taken before the loop or the
                    // matched record's old add time.
                    addRecord(loadRecords, userInfo, token, expireTime, freshLogin, currentTimeMillis);
                }
            }
        }

        /**
         * Returns an empty list when the setting is missing or empty. A parse error is reported,
         * and the records read before it are still returned, because the try surrounds the whole
         * loop.
         */
        public final List<LoginInfo> loadRecords() {
            String storedJson = PassportHelper.getStringSetting("psdk_switch_key", "", "com.velreren.video.psdk.switch");
            List<LoginInfo> records = new ArrayList<>();
            if (StringUtils.isEmpty(storedJson)) {
                return records;
            }
            try {
                JSONArray array = new JSONArray(storedJson);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject record = JsonUtils.optJsonObjectAt(array, i);
                    String icon = JsonUtils.optJsonString(record, "user_icon");
                    String name = JsonUtils.optJsonString(record, "user_name");
                    String vipLevel = JsonUtils.optJsonString(record, "user_vip_level");
                    String phone = JsonUtils.optJsonString(record, "user_phone_num");
                    String userId = JsonUtils.optJsonString(record, "user_id");
                    String token = JsonUtils.optJsonString(record, "user_token");
                    long addTime = JsonUtils.optJsonLong(record, "user_add_time");
                    long expireTime = JsonUtils.optJsonLong(record, "user_expire_time");
                    // The constructor takes phone before VIP level, which differs from the order
                    // the keys are read in.
                    LoginInfo loginInfo = new LoginInfo(icon, name, phone, vipLevel, userId, token, addTime, expireTime, false, false);
                    records.add(loginInfo);
                }
            } catch (Exception e) {
                ExceptionUtils.reportException(e);
            }
            return records;
        }

        /**
         * Writes nothing when userInfo or its login response is null; otherwise it inserts into
         * the caller's list and persists the whole list.
         */
        public final void addRecord(List<LoginInfo> list, UserInfo userInfo, String token, long expireTime, boolean freshLogin, long addTime) {
            UserInfo.LoginResponse loginResponse;
            LoginInfo loginInfo;
            if (!(userInfo == null || (loginResponse = userInfo.getLoginResponse()) == null)) {
                String vipLevel = "";
                List<UserInfo.VipListBean> list2 = loginResponse.mVipList;
                if (list2 != null) {
                    for (UserInfo.VipBase vipBase : list2) {
                        // The level kept is that of the last entry whose type is valid and whose
                        // validUntil parses above zero; if no entry qualifies, it stays empty.
                        // Example: validUntil 0 and then 5 gives the second entry's level.
                        if (PassportUtils.isValidVipType(vipBase.vType) && StringUtils.parseNumber(vipBase.validUntil) > 0) {
                            vipLevel = vipBase.level;
                        }
                    }
                }
                String icon = loginResponse.icon;
                String name = loginResponse.uname;
                String phone = loginResponse.phone;
                String userId = loginResponse.getUserId();
                loginInfo = new LoginInfo(icon, name, phone, vipLevel, userId, token, addTime, expireTime, false, false);
            } else {
                loginInfo = null;
            }
            if (loginInfo != null) {
                // A fresh login goes first, otherwise the record is appended
                if (freshLogin) {
                    list.add(0, loginInfo);
                } else {
                    list.add(loginInfo);
                }
                saveRecords(list);
            }
        }

        /**
         * Overwrites the stored string, so the list passed in becomes the complete saved state.
         */
        public final void saveRecords(List<LoginInfo> list) {
            JSONArray array = new JSONArray();
            for (LoginInfo loginInfo : list) {
                JSONObject record = new JSONObject();
                JsonUtils.putJsonValue(record, "user_icon", loginInfo.userIconUrl);
                JsonUtils.putJsonValue(record, "user_name", loginInfo.userNickname);
                JsonUtils.putJsonValue(record, "user_vip_level", loginInfo.userVipLevel);
                JsonUtils.putJsonValue(record, "user_phone_num", loginInfo.userPhoneNum);
                JsonUtils.putJsonValue(record, "user_id", loginInfo.userId);
                JsonUtils.putJsonValue(record, "user_token", loginInfo.userToken);
                JsonUtils.putJsonValue(record, "user_add_time", loginInfo.addTime);
                JsonUtils.putJsonValue(record, "user_expire_time", loginInfo.expireTime);
                array.put(record);
            }
            PassportHelper.saveString("psdk_switch_key", array.toString(), "com.velreren.video.psdk.switch");
        }
    }
}
