/*
 * Publishes the signed-in user's profile and VIP data to other processes as a single-row cursor,
 * and rebuilds a UserInfo from such a cursor on the receiving side. query initializes the passport
 * SDK on demand, reads the current UserInfo, and writes its fields into an Object array whose
 * slots line up with columnNames. cursorToUserInfo reads the same column names back into a fresh
 * UserInfo and LoginResponse. Both methods depend on columnNames keeping its order and length,
 * since query fills slots by position. The write-style provider methods change nothing.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.user.db.UserTable;
import passport.module.PassportApiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PsdkContentProvider extends ContentProvider {
    /**
     * Schema shared by both directions: query fills values by position in this array, and
     * cursorToUserInfo looks columns up by name through these entries. Inserting or reordering a
     * name shifts every hardcoded index in both methods. Some slots, such as vipstatus, surplus,
     * etc1 and etc2, are never filled by query and reach readers as null.
     */
    public static final String[] columnNames = {"id", "userAccount", "userPwd", "currentDayDownloadCount", "uid",
            "uname", "cookie_qencry", "deadline", "is_login", "update_time", "icon", "vip_code", "vip_type",
            "type", "vipstatus", "surplus", "etc1", "etc2",
            "phone", "activated", "mLastAreaCode", "mLastIcon", "vip_level", "bind_type", "birthday",
            "accountType", "city", "email", "gender", "province", "self_intro", "area_code",
            "tennis_vip_type", "tennis_type", "tennis_vip_status", "tennis_surplus", "tennis_vip_level",
            "tennis_vip_autoRenew", "tennis_vip_deadline", "tennis_vip_code", "tennisPwd",
            "fun_vip_type", "fun_type", "fun_vip_status", "fun_surplus", "fun_vip_level",
            "fun_vip_autoRenew", "fun_vip_deadline", "fun_vip_code", "funPwd",
            "sport_vip_type", "sport_type", "sport_vip_status", "sport_surplus", "sport_vip_level",
            "sport_vip_autoRenew", "sport_vip_deadline", "sport_vip_code", "sportsPwd", "new_vip_list",
            "user_ptid", "user_agenttype"};

    /**
     * Shared by concurrent query calls, which lock on it because SimpleDateFormat keeps mutable
     * state and cannot be used by several threads at once.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Declared outside the try so the catch block can close a cursor that was already built
        // when a later step throws.
        MatrixCursor cursor = null;
        try {
            cursor = new MatrixCursor(columnNames);
            // When the SDK is not yet initialized, one init attempt is made. If it still fails,
            // the caller gets a cursor with all columns but zero rows, so readers must check for a
            // row before calling cursorToUserInfo.
            if (!PassportApiHelper.initialized) {
                PassportApiHelper.initPassportSdk();
                if (!PassportApiHelper.initialized) {
                    Log.e("PB--->", "no passport module");
                    return cursor;
                }
            }
            UserInfo info = PassportHelper.getUserInfo();
            // Every slot starts null, and slots whose source is absent stay null in the row, which
            // MatrixCursor accepts.
            Object[] values = new Object[columnNames.length];
            // The id is fixed at 1 because the cursor only ever holds this one row.
            values[0] = 1;
            values[1] = info.getUserAccount();
            // The userPwd column carries the composite value from buildVipValue rather than a
            // password. cursorToUserInfo splits it back into the main VIP status and validUntil
            // with firstSegment and secondSegment.
            values[2] = UserTable.buildVipValue(info);
            values[3] = info.getCurrentDayDownloadCount();
            values[20] = info.getAreaCode();
            values[21] = info.getLastIcon();
            // Phone and email are first taken from UserInfo as fallbacks. When a LoginResponse
            // exists, slots 18 and 27 are overwritten with its phone and email.
            values[18] = info.getUserPhoneNum();
            values[27] = info.getUserEmail();
            UserInfo.LoginResponse loginResponse = info.getLoginResponse();
            // Without a LoginResponse, the uid, name, cookie, icon, profile and all VIP columns
            // stay null.
            if (loginResponse != null) {
                values[4] = loginResponse.getUserId();
                values[5] = loginResponse.uname;
                values[6] = loginResponse.cookie_qencry;
                values[10] = loginResponse.icon;
                values[18] = loginResponse.phone;
                values[31] = loginResponse.area_code;
                values[19] = loginResponse.activated;
                values[23] = loginResponse.bind_type;
                values[24] = loginResponse.birthday;
                values[25] = loginResponse.accountType;
                values[26] = loginResponse.city;
                values[27] = loginResponse.email;
                values[28] = loginResponse.gender;
                values[29] = loginResponse.province;
                values[30] = loginResponse.self_intro;
                UserInfo.VipBase vip = loginResponse.vip;
                // Each VIP block is filled only when its object is present, so a missing main,
                // tennis, fun or sport VIP leaves its whole column group null.
                if (vip != null) {
                    values[7] = vip.deadline;
                    values[11] = vip.code;
                    values[12] = vip.vType;
                    values[13] = vip.type;
                    values[22] = vip.level;
                }
                UserInfo.VipBase tennisVip = loginResponse.tennisVip;
                if (tennisVip != null) {
                    values[32] = tennisVip.vType;
                    values[33] = tennisVip.type;
                    values[36] = tennisVip.level;
                    values[37] = tennisVip.autoRenew;
                    values[38] = tennisVip.deadline;
                    values[39] = tennisVip.code;
                    // The tennisPwd column holds the tennis counterpart of the composite value and
                    // is written only when tennisVip is non-null; the fun and sport blocks below
                    // do the same for funPwd and sportsPwd.
                    values[40] = UserTable.buildTennisVipValue(info);
                }
                UserInfo.VipBase funVip = loginResponse.funVip;
                if (funVip != null) {
                    values[41] = funVip.vType;
                    values[42] = funVip.type;
                    values[45] = funVip.level;
                    values[46] = funVip.autoRenew;
                    values[47] = funVip.deadline;
                    values[48] = funVip.code;
                    values[49] = UserTable.buildFunVipValue(info);
                }
                UserInfo.VipBase sportVip = loginResponse.sportVip;
                if (sportVip != null) {
                    values[50] = sportVip.vType;
                    values[51] = sportVip.type;
                    values[54] = sportVip.level;
                    values[55] = sportVip.autoRenew;
                    values[56] = sportVip.deadline;
                    values[57] = sportVip.code;
                    values[58] = UserTable.buildSportVipValue(info);
                }
                // The VIP list travels as one JSON string in new_vip_list and is rebuilt with
                // jsonToVipList on the reading side.
                values[59] = UserTable.vipListToJson(loginResponse.mVipList);
                values[60] = loginResponse.ptid;
                values[61] = loginResponse.agenttype;
            }
            // Status is sent as the enum ordinal, so both processes must share the same UserStatus
            // constant order for cursorToUserInfo to map it back.
            values[8] = info.getUserStatus().ordinal();
            synchronized (dateFormat) {
                // update_time records the moment this snapshot was built, formatted in local time
                // with the pattern held by dateFormat.
                values[9] = dateFormat.format(new Date());
            }
            cursor.addRow(values);
            return cursor;
        } catch (RuntimeException e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    @Override
    public String getType(Uri url) {
        return null;
    }

    /**
     * The provider is read-only: insert, delete and update change nothing and report null or zero
     * affected rows.
     */
    @Override
    public Uri insert(Uri url, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first move it onto a row,
     * because Android cursors throw when read at the before-first position. A null cursor yields a
     * UserInfo with an empty LoginResponse attached. Every VIP object is created even when all of
     * its columns are null.
     */
    public static UserInfo cursorToUserInfo(Cursor cursor) {
        UserInfo info = new UserInfo();
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        info.setLoginResponse(loginResponse);
        if (cursor != null) {
            // The auth value comes from the cookie_qencry column, the same column later stored as
            // loginResponse.cookie_qencry.
            info.setAuth(cursor.getString(cursor.getColumnIndex(columnNames[6])));
            info.setAreaCode(cursor.getString(cursor.getColumnIndex(columnNames[20])));
            info.setUserPhoneNum(cursor.getString(cursor.getColumnIndex(columnNames[18])));
            info.setUserEmail(cursor.getString(cursor.getColumnIndex(columnNames[27])));
            info.setLastIcon(cursor.getString(cursor.getColumnIndex(columnNames[21])));
            info.setUserAccount(cursor.getString(cursor.getColumnIndex(columnNames[1])));
            info.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(columnNames[3])));
            // Indexes UserStatus by the stored ordinal, so a value outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            info.setUserStatus(UserInfo.UserStatus.values()[cursor.getInt(cursor.getColumnIndex(columnNames[8]))]);

            loginResponse.setUserId(cursor.getString(cursor.getColumnIndex(columnNames[4])));
            loginResponse.uname = cursor.getString(cursor.getColumnIndex(columnNames[5]));
            loginResponse.cookie_qencry = cursor.getString(cursor.getColumnIndex(columnNames[6]));
            loginResponse.icon = cursor.getString(cursor.getColumnIndex(columnNames[10]));
            loginResponse.phone = cursor.getString(cursor.getColumnIndex(columnNames[18]));
            loginResponse.area_code = cursor.getString(cursor.getColumnIndex(columnNames[31]));
            loginResponse.activated = cursor.getString(cursor.getColumnIndex(columnNames[19]));
            loginResponse.bind_type = cursor.getString(cursor.getColumnIndex(columnNames[23]));
            loginResponse.birthday = cursor.getString(cursor.getColumnIndex(columnNames[24]));
            loginResponse.accountType = cursor.getString(cursor.getColumnIndex(columnNames[25]));
            loginResponse.city = cursor.getString(cursor.getColumnIndex(columnNames[26]));
            loginResponse.email = cursor.getString(cursor.getColumnIndex(columnNames[27]));
            loginResponse.gender = cursor.getString(cursor.getColumnIndex(columnNames[28]));
            loginResponse.province = cursor.getString(cursor.getColumnIndex(columnNames[29]));
            loginResponse.self_intro = cursor.getString(cursor.getColumnIndex(columnNames[30]));

            UserInfo.Vip vip = new UserInfo.Vip();
            vip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[7]));
            vip.code = cursor.getString(cursor.getColumnIndex(columnNames[11]));
            vip.vType = cursor.getString(cursor.getColumnIndex(columnNames[12]));
            vip.type = cursor.getString(cursor.getColumnIndex(columnNames[13]));
            // The composite userPwd value is read twice: its first segment gives the status and
            // its second gives validUntil.
            vip.status = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[2])));
            vip.validUntil = UserTable.secondSegment(cursor.getString(cursor.getColumnIndex(columnNames[2])));
            vip.level = cursor.getString(cursor.getColumnIndex(columnNames[22]));
            loginResponse.vip = vip;

            // The tennis, fun and sport blocks mirror the main VIP block, each reading the column
            // group query wrote for that VIP.
            UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
            tennisVip.vType = cursor.getString(cursor.getColumnIndex(columnNames[32]));
            tennisVip.type = cursor.getString(cursor.getColumnIndex(columnNames[33]));
            tennisVip.status = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[40])));
            tennisVip.validUntil = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[40])));
            tennisVip.level = cursor.getString(cursor.getColumnIndex(columnNames[36]));
            tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[37]));
            tennisVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[38]));
            tennisVip.code = cursor.getString(cursor.getColumnIndex(columnNames[39]));
            loginResponse.tennisVip = tennisVip;

            UserInfo.FunVip funVip = new UserInfo.FunVip();
            funVip.vType = cursor.getString(cursor.getColumnIndex(columnNames[41]));
            funVip.type = cursor.getString(cursor.getColumnIndex(columnNames[42]));
            funVip.status = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[49])));
            funVip.validUntil = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[49])));
            funVip.level = cursor.getString(cursor.getColumnIndex(columnNames[45]));
            funVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[46]));
            funVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[47]));
            funVip.code = cursor.getString(cursor.getColumnIndex(columnNames[48]));
            loginResponse.funVip = funVip;

            UserInfo.SportVip sportVip = new UserInfo.SportVip();
            sportVip.vType = cursor.getString(cursor.getColumnIndex(columnNames[50]));
            sportVip.type = cursor.getString(cursor.getColumnIndex(columnNames[51]));
            sportVip.status = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[58])));
            sportVip.validUntil = UserTable.firstSegment(cursor.getString(cursor.getColumnIndex(columnNames[58])));
            sportVip.level = cursor.getString(cursor.getColumnIndex(columnNames[54]));
            sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(columnNames[55]));
            sportVip.deadline = cursor.getString(cursor.getColumnIndex(columnNames[56]));
            sportVip.code = cursor.getString(cursor.getColumnIndex(columnNames[57]));
            loginResponse.sportVip = sportVip;

            // Rebuilds the VIP list from the JSON string that query produced with vipListToJson.
            loginResponse.mVipList = UserTable.jsonToVipList(cursor.getString(cursor.getColumnIndex(columnNames[59])));

            loginResponse.ptid = cursor.getString(cursor.getColumnIndex(columnNames[60]));
            loginResponse.agenttype = cursor.getString(cursor.getColumnIndex(columnNames[61]));
        }
        return info;
    }
}
