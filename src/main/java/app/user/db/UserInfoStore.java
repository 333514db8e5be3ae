/*
 * Loads and saves the current user's info in two caches: a JSON string in local key/value storage,
 * and the user_tbl table behind a content provider. getLatestActiveUser prefers the string when
 * readFromSp allows it and falls back to the newest table row. It returns the full record only for
 * a logged-in user, and otherwise a stripped copy holding display fields. saveUserInfo writes both
 * caches on a shared background queue thread. When hasAnotherCache is true, every table query and
 * insert is skipped and only the string cache is used.
 */
package app.user.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.iqiyi.passportsdk.model.UserInfo;

import d.a.k.http.ResultMarker;
import app.async.queue.QueuedTask;
import app.async.queue.TaskQueueHolder;
import app.async.queue.TaskQueueThread;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.db.QiyiContentProvider;

public class UserInfoStore implements ResultMarker {
    public boolean hasAnotherCache = false;

    public UserInfo getLatestActiveUser() {
        // Statistics for this load begin before any cache is read, under the psdk_db tag that the
        // hot-login pingback below also uses.
        PassportStatistics.beginLogin("psdk_db", "photlogin");
        JSONObject resp = null;
        boolean is = readFromSp();
        if (is) {
            String jStr = getCacheUserInfo();
            if (!StringUtils.isEmpty(jStr))
                try {
                    resp = new JSONObject(jStr);
                } catch (JSONException e) {
                    PassportHelper.logPassport("PBUserSpStore--->", "getCacheUserInfo failed");
                    PassportUtils.reportException(e);
                }
        } else
            PassportHelper.logPassport("PBUserSpStore--->", "isReadUserInfoFromSp return false, so not read userinfo from sp");
        // resp is still null when the string cache is disabled, empty or unparseable; when this
        // yields null the table is tried next.
        UserInfo userInfoBean = UserTable.jsonToUserInfo(resp);

        if (userInfoBean != null)
            PassportHelper.logPassport("PBUserTable--->", "getLatestActiveUser from sp success");
        else {
            // A blank UserInfo is the default, so userInfoBean is non-null below even if the query
            // fails or finds no row.
            userInfoBean = new UserInfo();
            Cursor CURSOR = null;
            try {
                // Ordering by the tenth column descending with limit 1 reads at most the newest
                // row by that column.
                if (!hasAnotherCache)
                    CURSOR = PassportHelper.getAppContext().getContentResolver()
                            .query(QiyiContentProvider.getTableUri("user_tbl"),
                                    UserTable.COLUMNS, null, null, UserTable.COLUMNS[9] + " desc limit 1");
                PassportHelper.logPassport("PBUserTable--->", "getLatestActiveUser  cursor success");
            } catch (SecurityException se) {
                PassportUtils.reportException(se);

                PassportHelper.logPassport("PBUserTable--->", "getLatestActiveUser SecurityException : " + se.getMessage());
            } catch (SQLException e) {
                PassportUtils.reportException(e);

                PassportHelper.logPassport("PBUserTable--->", "getLatestActiveUser SQLException : " + e.getMessage());
            }

            if (CURSOR != null) {
                try {
                    // Any throwable while reading the row is reported and the blank default kept;
                    // the finally block closes the cursor on every path.
                    if (CURSOR.moveToNext()) {
                        PassportHelper.logPassport("PBUserTable--->", "cursor.moveToNext()");
                        userInfoBean = UserTable.cursorToUserInfo(CURSOR);
                    }
                } catch (Throwable e) {
                    PassportUtils.reportThrowable(e);
                    PassportHelper.logPassport("PBUserTable--->", e.getMessage());
                } finally {
                    CURSOR.close();
                }
            }else{
                // Only a missing cursor (query skipped or failed) gets an empty LoginResponse; a
                // cursor with no row leaves the blank default untouched.
                userInfoBean.setLoginResponse(new UserInfo.LoginResponse());
            }

            PassportHelper.logPassport("PBUserTable--->", "getLatestActiveUser is : " + userInfoBean);
        }

        if (userInfoBean.getUserStatus() == UserInfo.UserStatus.LOGIN) {
            PassportHelper.logPassport("PBUserCache-->", "user is login");
            if (userInfoBean.getLoginResponse() != null)
                userInfoBean.setAuth(userInfoBean.getLoginResponse().cookie_qencry);
            return userInfoBean;
        } else {
            PassportHelper.logPassport("PBUserCache-->", "user is logout");
            // A logged-out user gets a fresh UserInfo holding only account, last icon, area code,
            // phone and email plus an empty LoginResponse, so no other cached field is returned.
            UserInfo user = new UserInfo();
            user.setUserAccount(userInfoBean.getUserAccount());
            user.setLastIcon(userInfoBean.getLastIcon());
            user.setAreaCode(userInfoBean.getAreaCode());
            user.setUserPhoneNum(userInfoBean.getUserPhoneNum());
            user.setUserEmail(userInfoBean.getUserEmail());
            UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
            user.setLoginResponse(loginResponse);
            // While the KEY_PSDK_LOGIN_SIGN flag is set, DB_ERROR is recorded and a hot-login
            // pingback sent. The flag is then cleared, so this fires once each time the flag is
            // set.
            if (PassportHelper.getBooleanSetting("KEY_PSDK_LOGIN_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences")) {
                PingbackState.instance.setErrorCode("DB_ERROR", "lastLogin_nowLogout", "psdk_db");
                PassportStatistics.handleHotLogin("psdk_db");
                PassportHelper.setBooleanSetting("KEY_PSDK_LOGIN_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");
            }
            return user;
        }
    }

    public final void saveUserInfo(UserInfo userInfoBean) {
        final UserInfo uInfo = userInfoBean;
        // The task runs later on the queue thread, so hasAnotherCache is read when the task
        // executes, not when it is queued.
        QueuedTask task = new QueuedTask(null) {
            @Override
            public void execute() {
                if (uInfo == null){
                    PassportHelper.logPassport("PBUserTable--->", "saveOrUpdate mUserInfo is null");
                    return;
                }

                long psId = -1L;
                PassportHelper.logPassport("PBUserTable--->", "saveOrUpdate, hasAnotherCache is : " + hasAnotherCache);
                HashMap<String, String> userInfoMap = UserTable.userInfoToMap(uInfo);
                JSONObject jsonObject = new JSONObject(userInfoMap);
                String jsonObjStr = String.valueOf(jsonObject);
                PassportHelper.logPassport("PBUserSpStore--->", "saveUserInfo length : " + jsonObjStr.length());
                // The string cache is written first and whether or not hasAnotherCache is set.
                PassportHelper.writeLockedFile("key_user_info", jsonObjStr);

                ContentValues userInfoValues = new ContentValues();
                if (userInfoMap.size() > 0) {
                    Iterator<String> iter = userInfoMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        userInfoValues.put(key, userInfoMap.get(key));
                    }
                }
                try {
                    // psId stays -1 in the log when the insert is skipped or throws. A null Uri
                    // from insert makes parseId throw NullPointerException, and a non-numeric last
                    // segment throws NumberFormatException, a subclass of
                    // IllegalArgumentException; both are caught.
                    if (!hasAnotherCache)
                        psId = ContentUris.parseId(PassportHelper.getAppContext().getContentResolver()
                                .insert(QiyiContentProvider.getTableUri("user_tbl"), userInfoValues));
                    PassportHelper.logPassport("PBUserTable--->", "saveOrUpdate result is : " + psId);
                } catch (NullPointerException nullPointer) {
                    PassportUtils.reportThrowableWithTag("PBUserTable--->", nullPointer);
                    PassportHelper.logPassport("PBUserTable--->", nullPointer.getMessage());
                } catch (IllegalArgumentException illegalExc) {
                    PassportUtils.reportThrowableWithTag("PBUserTable--->", illegalExc);
                    PassportHelper.logPassport("PBUserTable--->", illegalExc.getMessage());
                }
            }
        };
        // start the shared worker thread on first use, then hand the task to its queue
        synchronized (TaskQueueHolder.lock) {
            if (TaskQueueHolder.queueThread == null) {
                (TaskQueueHolder.queueThread = new TaskQueueThread()).start();
            }
        }
        TaskQueueThread queueThread = TaskQueueHolder.queueThread;
        synchronized (queueThread.queue) {
            // offer and notifyAll run under the queue's own monitor, which notifyAll requires, and
            // any thread waiting on that monitor is woken.
            queueThread.queue.offer(task);
            queueThread.queue.notifyAll();
        }

    }

    private boolean readFromSp() {
        // When isMainApp returns false the string cache is always read; otherwise it is read only
        // if psdk_userinfo_from_sp is true, default false.
        return StringUtils.isMainApp(PassportHelper.getAppContext())
                ? PassportHelper.getBooleanSetting("psdk_userinfo_from_sp", false, "default_sharePreference")
                : true;
    }

    private String getCacheUserInfo() {
        String uStr = PassportHelper.getLocalKeyValue("key_user_info", "");
        // Only the length is logged, or 0 for a null value, never the content.
        PassportHelper.logPassport("PBUserSpStore--->", "getCacheUserInfo length : " + (uStr == null ? 0 : uStr.length()));
        return uStr;
    }

}
