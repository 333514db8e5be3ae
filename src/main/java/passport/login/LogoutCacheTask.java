/*
 * Keeps a record of at most three logged-out uids and caches the user's data under the uid. It
 * loads the record array from settings and then does one of three things: refreshes the entry for
 * a uid already listed, appends a new one while fewer than three exist, or evicts the entry with
 * the smallest record time and queues removal of that entry's big-file cache. Finally the user
 * info is written as JSON to a locked file keyed by the uid.
 */
package passport.login;

import android.text.TextUtils;

import app.authcheck.AuthHelper;

import framework.core.android.ui.account.page.ExceptionUtils;

import app.cache.bigfile.BigFileCache;
import app.cache.bigfile.RemoveKeyTask;

import app.authcheck.PassportHelper;

import app.user.db.LogoutRecordHelper;
import app.user.db.UserTable;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util5.StringUtils;

public class LogoutCacheTask implements Runnable {
    public final UserInfo userInfo;

    public LogoutCacheTask(LoginManager mgr, UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        LogoutRecordHelper logoutInfo = new LogoutRecordHelper();
        String uid = null;
        if (userInfo.getLoginResponse() != null) {
            uid = userInfo.getLoginResponse().getUserId();
        }
        // A user with no login response or an empty uid leaves both the record and the file
        // untouched.
        if (StringUtils.isEmpty(uid)) {
            PassportHelper.logPassport("PbLogoutCacheInfo: ", "uid is empty, so return");

        } else if (uid != null) {
            String recordTimeAndUid = PassportHelper.getStringSetting("key_record_time_and_uid", "", "com.velreren.passport.logout.cache");
            JSONArray recordArray;
            // Missing or unparsable stored JSON starts over with an empty array, so a corrupt
            // setting is discarded rather than failing the task.
            if (StringUtils.isEmpty(recordTimeAndUid)) {
                recordArray = new JSONArray();
            } else {
                try {
                    recordArray = new JSONArray(recordTimeAndUid);
                } catch (JSONException e) {
                    recordArray = new JSONArray();
                }
            }
            int isShareUid = 0;
            int recordLength = recordArray.length();
            int index = 0;

            long oldestTime = 0L;

            while (index < recordLength) {
                JSONObject current = AuthHelper.optJsonObjectAt(recordArray, index);
                if (Intrinsics.areEqual(uid, AuthHelper.optJsonString(current, "key_uid"))) {
                    isShareUid = 1;
                    break;
                }
                ++index;
            }

            if (isShareUid != 0) {
                // The matched uid is passed as both the record to drop and the one to add.
                logoutInfo.removeRecord(recordArray, uid, uid);
            } else if (recordArray.length() < 3) {
                logoutInfo.recordLogout(recordArray, uid, (Integer) null);
            } else {
                // evict the oldest record to make room for the current uid
                int isOlder;
                JSONObject recordTarget;
                long recordTime;
                String uidIter = "";
                recordLength = recordArray.length();
                index = 0;

                // updated is 0 only on the first entry, which seeds oldestTime; later entries
                // replace it only when strictly older, so ties keep the earlier entry. Example:
                // record times 300, 100, 100 select the entry at index 1.
                for (int updated = 0; index < recordLength; ++index) {
                    recordTarget = AuthHelper.optJsonObjectAt(recordArray, index);
                    recordTime = AuthHelper.optJsonLong(recordTarget, "key_record_time");
                    String recordUid = AuthHelper.optJsonString(recordTarget, "key_uid");
                    isOlder = recordTime < oldestTime ? 1 : 0;
                    if (updated == 0 || isOlder != 0) {
                        uidIter = recordUid;
                        oldestTime = recordTime;
                        ++updated;
                    }
                }
                BigFileCache cache = BigFileCache.getInstance(PassportHelper.getAppContext());

                // An empty uid skips the cache removal; removeRecord still runs with it.
                if (!TextUtils.isEmpty(uidIter)) {
                    cache.executor.execute(new RemoveKeyTask(cache, uidIter));
                }
                logoutInfo.removeRecord(recordArray, uidIter, uid);
            }
            // UserInfoCallback reads this file back by uid to fill in a degraded login response.
            HashMap<String, String> userInfoMap = UserTable.userInfoToMap(userInfo);
            try {
                JSONObject userInfoJson = new JSONObject(userInfoMap);
                PassportHelper.writeLockedFile(uid, userInfoJson.toString());
            } catch (NullPointerException e) {
                ExceptionUtils.reportException(e);
            }
        }
    }
}
