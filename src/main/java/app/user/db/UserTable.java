/*
 * Keeps one passport user in the SQLite table user_tbl and converts that user between a UserInfo
 * object, a database row, a JSON object and a map of column values. The constructor registers the
 * table with the content provider, which then calls onCreate for a new table or onUpgrade to add
 * columns to an older one. userInfoToMap flattens a UserInfo into strings keyed by COLUMNS names,
 * encrypting account, phone and email and stamping data version 980. cursorToUserInfo and
 * jsonToUserInfo read the same names back and decrypt only when they find that version. The
 * COLUMNS positions are the contract shared by the schema, the migrations and every mapping
 * method.
 */
package app.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.log.PassportLog;
import passport.crypto.CryptoUtils;
import app.util5.StringUtils;
import app.common.text.util.BundleFactory;
import app.lite.ui.PassportUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.db.QiyiContentProvider;

/**
 * Implements the provider's table callbacks for registration, creation, upgrade and update
 * selection, and also offers static conversion helpers that need no instance.
 */
public class UserTable implements QiyiContentProvider.ITable {
    /**
     * Every method addresses columns by position in this array, so the order is fixed. Appending a
     * new name at the end is the only change that keeps existing indices valid. A new column needs
     * three matching edits: an entry here, a clause in onCreate and an add-column step in
     * onUpgrade. The entries at 2, 31, 41 and 50 each store a packed "status,surplus" pair rather
     * than a single value.
     */
    public static final String[] COLUMNS = {
            "id", "userAccount", "userPwd", "currentDayDownloadCount", "uid", "uname",
            "cookie_qencry", "deadline", "is_login", "update_time", "icon",
            "vip_code", "vip_type", "type", "vipstatus", "surplus",
            "etc1", "etc2", "phone", "area_code", "vip_level",
            "email", "autoRenew", "tennis_vip_type", "tennis_type",
            "tennis_vip_status", "tennis_surplus", "tennis_vip_level",
            "tennis_vip_autoRenew", "tennis_vip_deadline", "tennis_vip_code", "tennisPwd",
            "gender", "fun_vip_type", "fun_type", "fun_vip_status",
            "fun_surplus", "fun_vip_level", "fun_vip_autoRenew", "fun_vip_deadline",
            "fun_vip_code", "funPwd", "sport_vip_type", "sport_type",
            "sport_vip_status", "sport_surplus", "sport_vip_level",
            "sport_vip_autoRenew", "sport_vip_deadline", "sport_vip_code", "sportPwd",
            "dbDataVersion", "new_vip_data_list", "user_pitd", "user_agenttype",
            "province", "city", "pendant_info", "bind_type",
            "extend_user_info"
    };

    /**
     * The name passed here must match the table name used in every SQL statement below, so the two
     * have to change together.
     */
    public UserTable(Context context) {
        QiyiContentProvider.registerTable(context, "user_tbl", this);
        PassportLog.logPassport("PBUserTable--->", "PBUserTable register user_tbl");
    }

    @Override
    public boolean endRegister() {
        // Only logs, then answers false to the provider.
        PassportLog.logPassport("PBUserTable--->", "PBUserTable endRegister false");
        return false;
    }

    /**
     * Must create every column in one statement, because the version-guarded steps in onUpgrade
     * never add columns 0 to 17.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DbHelper.SqlExecutor sqlExecutor) {
        PassportLog.logPassport("PBUserTable--->", "PBUserTable onCreate");
        // Builds one CREATE TABLE statement from COLUMNS 0 to 59 in order. id is the integer
        // primary key; currentDayDownloadCount, is_login and dbDataVersion are integer;
        // update_time is datetime; the other 55 columns are text. The last clause has no trailing
        // comma, so a column added after index 59 needs a comma added to that clause.
        sqlExecutor.exec(db, new StringBuilder()
                .append("create table user_tbl(")
                .append(COLUMNS[0]).append(" integer primary key, ")
                .append(COLUMNS[1]).append(" text,")
                .append(COLUMNS[2]).append(" text,")
                .append(COLUMNS[3]).append(" integer,")
                .append(COLUMNS[4]).append(" text,")
                .append(COLUMNS[5]).append(" text,")
                .append(COLUMNS[6]).append(" text,")
                .append(COLUMNS[7]).append(" text,")
                .append(COLUMNS[8]).append(" integer,")
                .append(COLUMNS[9]).append(" datetime,")
                .append(COLUMNS[10]).append(" text,")
                .append(COLUMNS[11]).append(" text,")
                .append(COLUMNS[12]).append(" text,")
                .append(COLUMNS[13]).append(" text,")
                .append(COLUMNS[14]).append(" text,")
                .append(COLUMNS[15]).append(" text,")
                .append(COLUMNS[16]).append(" text,")
                .append(COLUMNS[17]).append(" text,")
                .append(COLUMNS[18]).append(" text,")
                .append(COLUMNS[19]).append(" text,")
                .append(COLUMNS[20]).append(" text,")
                .append(COLUMNS[21]).append(" text,")
                .append(COLUMNS[22]).append(" text,")
                .append(COLUMNS[23]).append(" text,")
                .append(COLUMNS[24]).append(" text,")
                .append(COLUMNS[25]).append(" text,")
                .append(COLUMNS[26]).append(" text,")
                .append(COLUMNS[27]).append(" text,")
                .append(COLUMNS[28]).append(" text,")
                .append(COLUMNS[29]).append(" text,")
                .append(COLUMNS[30]).append(" text,")
                .append(COLUMNS[31]).append(" text,")
                .append(COLUMNS[32]).append(" text,")
                .append(COLUMNS[33]).append(" text,")
                .append(COLUMNS[34]).append(" text,")
                .append(COLUMNS[35]).append(" text,")
                .append(COLUMNS[36]).append(" text,")
                .append(COLUMNS[37]).append(" text,")
                .append(COLUMNS[38]).append(" text,")
                .append(COLUMNS[39]).append(" text,")
                .append(COLUMNS[40]).append(" text,")
                .append(COLUMNS[41]).append(" text,")
                .append(COLUMNS[42]).append(" text,")
                .append(COLUMNS[43]).append(" text,")
                .append(COLUMNS[44]).append(" text,")
                .append(COLUMNS[45]).append(" text,")
                .append(COLUMNS[46]).append(" text,")
                .append(COLUMNS[47]).append(" text,")
                .append(COLUMNS[48]).append(" text,")
                .append(COLUMNS[49]).append(" text,")
                .append(COLUMNS[50]).append(" text,")
                .append(COLUMNS[51]).append(" integer,")
                .append(COLUMNS[52]).append(" text,")
                .append(COLUMNS[53]).append(" text,")
                .append(COLUMNS[54]).append(" text,")
                .append(COLUMNS[55]).append(" text,")
                .append(COLUMNS[56]).append(" text,")
                .append(COLUMNS[57]).append(" text,")
                .append(COLUMNS[58]).append(" text,")
                .append(COLUMNS[59]).append(" text")
                .append(");")
                .toString(),
                null
        );
    }

    /**
     * Brings an existing user_tbl up to the full COLUMNS set by adding columns 18 to 59 with ALTER
     * TABLE. Each step is keyed only on oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DbHelper.SqlExecutor sqlExecutor) {
        PassportLog.logPassport("PBUserTable--->", "oldVersion is : " + oldVersion);
        // The guards are independent rather than chained, so an old database runs every block
        // whose threshold it falls under. With oldVersion 80, the blocks for 83, 86, 99, 100, 108,
        // 110 and 111 run and add columns 42 to 59 in order.
        if (oldVersion <= 50) {
            // A failure is reported and logged, then swallowed. A failed step, such as adding a
            // column that already exists, therefore never stops the later steps or the upgrade.
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[18] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 51) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[19] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 64) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[20] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 71) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[21] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[22] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        // One try covers all nine statements of this block. If an early ALTER fails, the remaining
        // columns of this block are skipped, while later blocks still run.
        if (oldVersion <= 73) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[23] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[24] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[25] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[26] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[27] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[28] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[29] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[30] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[31] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 77) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[32] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table ", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 79) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[33] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[34] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[35] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[36] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[37] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[38] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[39] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[40] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[41] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for fun", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 83) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[42] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[43] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[44] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[45] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[46] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[47] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[48] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[49] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[50] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for sport", "user_tbl", " error!");
            }
        }
        // dbDataVersion is added as integer, matching onCreate, because cursorToUserInfo reads it
        // with getInt.
        if (oldVersion <= 86) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[51] + " integer", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for dbDataVersion", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 99) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[52] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[53] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[54] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for dbDataVersion", "user_tbl", " error!");
            }
        }
        if (oldVersion <= 100) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[55] + " text", null);
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[56] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for TABLE_COLUMN_55", "user_tbl", " error!");
            }
        }
        // From here on the guards use a strict less-than. For example, oldVersion 108 skips this
        // step but still runs the steps for 110 and 111.
        if (oldVersion < 108) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[57] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for TABLE_COLUMN_57", "user_tbl", " error!");
            }
        }
        if (oldVersion < 110) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[58] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for TABLE_COLUMN_58", "user_tbl", " error!");
            }
        }
        if (oldVersion < 111) {
            try {
                sqlExecutor.exec(db, "alter table user_tbl add column " + COLUMNS[59] + " text", null);
            } catch (SQLException e) {
                PassportUtils.reportThrowableWithTag("PBUserTable--->", e);
                PassportLog.logFormat("PBUserTable--->", "alter table for TABLE_COLUMN_59", "user_tbl", " error!");
            }
        }
    }

    /**
     * Updates pick the row by the userAccount column with a single placeholder.
     * getSelectionArgsForUpdate fills that placeholder from the same ContentValues, so the two
     * methods must change together. When the values come from userInfoToMap, the account in them
     * is already encrypted, so the match is against that stored form.
     */
    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        return BundleFactory.appendAll(new StringBuilder(), COLUMNS[1], " = ?");
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        // The String.valueOf(Object) overload turns a missing userAccount into the text "null".
        // That selection then matches only a row whose account is literally that text.
        return new String[]{String.valueOf(contentValues.get(COLUMNS[1]))};
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor onto a row first. Columns
     * are looked up by name, so the cursor must include every column read here.
     */
    static public UserInfo cursorToUserInfo(Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        userInfo.setLoginResponse(new UserInfo.LoginResponse());
        // A null cursor yields a UserInfo with an empty LoginResponse rather than null, unlike
        // jsonToUserInfo.
        if (cursor != null) {
            // The version is read first because it decides, below, whether account, phone and
            // email get decrypted. Only the exact value 980 triggers decryption.
            int dbDataVersion = cursor.getInt(cursor.getColumnIndex(COLUMNS[51]));
            userInfo.setDbDataVersion(dbDataVersion);
            PassportLog.logPassport("PBUserTable--->", "dbDataVersion: " + dbDataVersion);
            // Rows written with data version 980 hold account, phone and email encrypted.
            String userAccount = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
            // Decryption is tried only on a non-empty value. If decrypt returns empty, the stored
            // text is kept as is, so a value that was saved without encryption still comes
            // through.
            if (dbDataVersion == 980 && !StringUtils.isEmpty(userAccount)) {
                String decrypted = CryptoUtils.decrypt(userAccount);
                if (!StringUtils.isEmpty(decrypted)) {
                    userAccount = decrypted;
                }
            }
            userInfo.setUserAccount(userAccount);
            // The icon column feeds both lastIcon and the LoginResponse icon, and area_code
            // likewise feeds two fields, so both copies start equal after a read.
            userInfo.setLastIcon(cursor.getString(cursor.getColumnIndex(COLUMNS[10])));
            userInfo.setAreaCode(cursor.getString(cursor.getColumnIndex(COLUMNS[19])));
            userInfo.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(COLUMNS[3])));
            // is_login holds the UserStatus ordinal written by userInfoToMap. The stored number
            // must lie inside UserStatus.values(), otherwise the array index throws. Reordering
            // UserStatus constants would change what existing rows mean.
            userInfo.setUserStatus(UserInfo.UserStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMNS[8]))]);
            userInfo.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(COLUMNS[4])));
            userInfo.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(COLUMNS[5]));
            userInfo.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
            userInfo.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(COLUMNS[10]));
            userInfo.getLoginResponse().gender = cursor.getString(cursor.getColumnIndex(COLUMNS[32]));
            userInfo.getLoginResponse().area_code = cursor.getString(cursor.getColumnIndex(COLUMNS[19]));
            userInfo.getLoginResponse().province = cursor.getString(cursor.getColumnIndex(COLUMNS[55]));
            userInfo.getLoginResponse().city = cursor.getString(cursor.getColumnIndex(COLUMNS[56]));
            String phone = cursor.getString(cursor.getColumnIndex(COLUMNS[18]));
            if (dbDataVersion == 980 && !StringUtils.isEmpty(phone)) {
                String decrypted = CryptoUtils.decrypt(phone);
                if (!StringUtils.isEmpty(decrypted)) {
                    phone = decrypted;
                }
            }
            // The phone goes to both LoginResponse.phone and the user phone number; email below
            // does the same.
            userInfo.getLoginResponse().phone = phone;
            userInfo.setUserPhoneNum(phone);
            String email = cursor.getString(cursor.getColumnIndex(COLUMNS[21]));
            if (dbDataVersion == 980 && !StringUtils.isEmpty(email)) {
                String decrypted = CryptoUtils.decrypt(email);
                if (!StringUtils.isEmpty(decrypted)) {
                    email = decrypted;
                }
            }
            userInfo.getLoginResponse().email = email;
            userInfo.setUserEmail(email);
            // Each VIP object is created even when all its columns are null, so a read always
            // leaves vip, tennisVip, funVip and sportVip non-null.
            userInfo.getLoginResponse().vip = new UserInfo.Vip();
            userInfo.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(COLUMNS[7]));
            userInfo.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(COLUMNS[11]));
            userInfo.getLoginResponse().vip.vType = cursor.getString(cursor.getColumnIndex(COLUMNS[12]));
            userInfo.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(COLUMNS[13]));
            userInfo.getLoginResponse().vip.level = cursor.getString(cursor.getColumnIndex(COLUMNS[20]));
            userInfo.getLoginResponse().vip.autoRenew = cursor.getString(cursor.getColumnIndex(COLUMNS[22]));
            // status and validUntil come from one packed column. A stored "1,30" gives status "1"
            // and validUntil "30", while a value with no comma gives "" for both. The main VIP
            // uses column 2, tennis 31, fun 41 and sport 50.
            userInfo.getLoginResponse().vip.status = firstSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
            userInfo.getLoginResponse().vip.validUntil = secondSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
            userInfo.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            userInfo.getLoginResponse().tennisVip.vType = cursor.getString(cursor.getColumnIndex(COLUMNS[23]));
            userInfo.getLoginResponse().tennisVip.type = cursor.getString(cursor.getColumnIndex(COLUMNS[24]));
            userInfo.getLoginResponse().tennisVip.status = firstSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[31])));
            userInfo.getLoginResponse().tennisVip.validUntil = secondSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[31])));
            userInfo.getLoginResponse().tennisVip.level = cursor.getString(cursor.getColumnIndex(COLUMNS[27]));
            userInfo.getLoginResponse().tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(COLUMNS[28]));
            userInfo.getLoginResponse().tennisVip.deadline = cursor.getString(cursor.getColumnIndex(COLUMNS[29]));
            userInfo.getLoginResponse().tennisVip.code = cursor.getString(cursor.getColumnIndex(COLUMNS[30]));
            userInfo.getLoginResponse().funVip = new UserInfo.FunVip();
            userInfo.getLoginResponse().funVip.vType = cursor.getString(cursor.getColumnIndex(COLUMNS[33]));
            userInfo.getLoginResponse().funVip.type = cursor.getString(cursor.getColumnIndex(COLUMNS[34]));
            userInfo.getLoginResponse().funVip.status = firstSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[41])));
            userInfo.getLoginResponse().funVip.validUntil = secondSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[41])));
            userInfo.getLoginResponse().funVip.level = cursor.getString(cursor.getColumnIndex(COLUMNS[37]));
            userInfo.getLoginResponse().funVip.autoRenew = cursor.getString(cursor.getColumnIndex(COLUMNS[38]));
            userInfo.getLoginResponse().funVip.deadline = cursor.getString(cursor.getColumnIndex(COLUMNS[39]));
            userInfo.getLoginResponse().funVip.code = cursor.getString(cursor.getColumnIndex(COLUMNS[40]));
            userInfo.getLoginResponse().sportVip = new UserInfo.SportVip();
            userInfo.getLoginResponse().sportVip.vType = cursor.getString(cursor.getColumnIndex(COLUMNS[42]));
            userInfo.getLoginResponse().sportVip.type = cursor.getString(cursor.getColumnIndex(COLUMNS[43]));
            userInfo.getLoginResponse().sportVip.status = firstSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[50])));
            userInfo.getLoginResponse().sportVip.validUntil = secondSegment(cursor.getString(cursor.getColumnIndex(COLUMNS[50])));
            userInfo.getLoginResponse().sportVip.level = cursor.getString(cursor.getColumnIndex(COLUMNS[46]));
            userInfo.getLoginResponse().sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(COLUMNS[47]));
            userInfo.getLoginResponse().sportVip.deadline = cursor.getString(cursor.getColumnIndex(COLUMNS[48]));
            userInfo.getLoginResponse().sportVip.code = cursor.getString(cursor.getColumnIndex(COLUMNS[49]));
            // This column holds the JSON array text written by vipListToJson. An empty or
            // malformed value becomes an empty list, never null.
            userInfo.getLoginResponse().mVipList = jsonToVipList(cursor.getString(cursor.getColumnIndex(COLUMNS[52])));
            userInfo.getLoginResponse().ptid = cursor.getString(cursor.getColumnIndex(COLUMNS[53]));
            userInfo.getLoginResponse().agenttype = cursor.getString(cursor.getColumnIndex(COLUMNS[54]));
            userInfo.getLoginResponse().pendantInfo = cursor.getString(cursor.getColumnIndex(COLUMNS[57]));
            userInfo.getLoginResponse().bind_type = cursor.getString(cursor.getColumnIndex(COLUMNS[58]));
            // extend_user_info is a small JSON object with key_jointime and key_degrade, written
            // by userInfoToMap. parseJson yields null when the column is empty or malformed, and
            // that null is what the two helpers below receive.
            JSONObject extendInfo = parseJson(cursor.getString(cursor.getColumnIndex(COLUMNS[59])));
            userInfo.getLoginResponse().jointime = PassportHelper.optJsonLong(extendInfo, "key_jointime");
            userInfo.getLoginResponse().isDegrade = PassportHelper.optJsonBoolean(extendInfo, "key_degrade", false);
            PassportLog.logPassport("PBUserTable--->", "cursor2User success");
        }
        return userInfo;
    }

    /**
     * Mirrors cursorToUserInfo field for field. It reads a JSON object keyed by the same COLUMNS
     * names that userInfoToMap uses, and reads each key through a PassportHelper opt helper.
     */
    static public UserInfo jsonToUserInfo(JSONObject json) {
        // Unlike the cursor path, an absent or empty object returns null here, so callers must
        // check for it.
        if (json == null || json.length() == 0) {
            PassportLog.logPassport("PBUserTable--->", "cursor2UserFromJson failed, as json is null or length == 0");
            return null;
        }
        UserInfo userInfo = new UserInfo();
        // As in the cursor path, this version alone decides whether account, phone and email are
        // decrypted below.
        int dbDataVersion = PassportHelper.optJsonInt(json, COLUMNS[51]);
        userInfo.setDbDataVersion(dbDataVersion);
        PassportLog.logPassport("PBUserTable--->", "dbDataVersion: " + dbDataVersion);
        String userAccount = PassportHelper.optJsonString(json, COLUMNS[1]);
        if (dbDataVersion == 980 && !StringUtils.isEmpty(userAccount)) {
            String decrypted = CryptoUtils.decrypt(userAccount);
            if (!StringUtils.isEmpty(decrypted)) {
                userAccount = decrypted;
            }
        }
        userInfo.setUserAccount(userAccount);
        userInfo.setLastIcon(PassportHelper.optJsonString(json, COLUMNS[10]));
        userInfo.setAreaCode(PassportHelper.optJsonString(json, COLUMNS[19]));
        userInfo.setCurrentDayDownloadCount(PassportHelper.optJsonInt(json, COLUMNS[3]));
        // The status integer must be a valid UserStatus ordinal here too. The LoginResponse is
        // created only after this line; nothing above it touches the LoginResponse.
        userInfo.setUserStatus(UserInfo.UserStatus.values()[PassportHelper.optJsonInt(json, COLUMNS[8])]);
        userInfo.setLoginResponse(new UserInfo.LoginResponse());
        userInfo.getLoginResponse().setUserId(PassportHelper.optJsonString(json, COLUMNS[4]));
        userInfo.getLoginResponse().uname = PassportHelper.optJsonString(json, COLUMNS[5]);
        userInfo.getLoginResponse().cookie_qencry = PassportHelper.optJsonString(json, COLUMNS[6]);
        userInfo.getLoginResponse().icon = PassportHelper.optJsonString(json, COLUMNS[10]);
        userInfo.getLoginResponse().gender = PassportHelper.optJsonString(json, COLUMNS[32]);
        userInfo.getLoginResponse().area_code = PassportHelper.optJsonString(json, COLUMNS[19]);
        userInfo.getLoginResponse().province = PassportHelper.optJsonString(json, COLUMNS[55]);
        userInfo.getLoginResponse().city = PassportHelper.optJsonString(json, COLUMNS[56]);
        String phone = PassportHelper.optJsonString(json, COLUMNS[18]);
        if (dbDataVersion == 980 && !StringUtils.isEmpty(phone)) {
            String decrypted = CryptoUtils.decrypt(phone);
            if (!StringUtils.isEmpty(decrypted)) {
                phone = decrypted;
            }
        }
        userInfo.getLoginResponse().phone = phone;
        userInfo.setUserPhoneNum(phone);
        String email = PassportHelper.optJsonString(json, COLUMNS[21]);
        if (dbDataVersion == 980 && !StringUtils.isEmpty(email)) {
            String decrypted = CryptoUtils.decrypt(email);
            if (!StringUtils.isEmpty(decrypted)) {
                email = decrypted;
            }
        }
        userInfo.getLoginResponse().email = email;
        userInfo.setUserEmail(email);
        userInfo.getLoginResponse().vip = new UserInfo.Vip();
        userInfo.getLoginResponse().vip.deadline = PassportHelper.optJsonString(json, COLUMNS[7]);
        userInfo.getLoginResponse().vip.code = PassportHelper.optJsonString(json, COLUMNS[11]);
        userInfo.getLoginResponse().vip.vType = PassportHelper.optJsonString(json, COLUMNS[12]);
        userInfo.getLoginResponse().vip.type = PassportHelper.optJsonString(json, COLUMNS[13]);
        userInfo.getLoginResponse().vip.level = PassportHelper.optJsonString(json, COLUMNS[20]);
        userInfo.getLoginResponse().vip.autoRenew = PassportHelper.optJsonString(json, COLUMNS[22]);
        // The same "status,surplus" split as the cursor path, applied to keys 2, 31, 41 and 50.
        userInfo.getLoginResponse().vip.status = firstSegment(PassportHelper.optJsonString(json, COLUMNS[2]));
        userInfo.getLoginResponse().vip.validUntil = secondSegment(PassportHelper.optJsonString(json, COLUMNS[2]));
        userInfo.getLoginResponse().tennisVip = new UserInfo.TennisVip();
        userInfo.getLoginResponse().tennisVip.vType = PassportHelper.optJsonString(json, COLUMNS[23]);
        userInfo.getLoginResponse().tennisVip.type = PassportHelper.optJsonString(json, COLUMNS[24]);
        userInfo.getLoginResponse().tennisVip.status = firstSegment(PassportHelper.optJsonString(json, COLUMNS[31]));
        userInfo.getLoginResponse().tennisVip.validUntil = secondSegment(PassportHelper.optJsonString(json, COLUMNS[31]));
        userInfo.getLoginResponse().tennisVip.level = PassportHelper.optJsonString(json, COLUMNS[27]);
        userInfo.getLoginResponse().tennisVip.autoRenew = PassportHelper.optJsonString(json, COLUMNS[28]);
        userInfo.getLoginResponse().tennisVip.deadline = PassportHelper.optJsonString(json, COLUMNS[29]);
        userInfo.getLoginResponse().tennisVip.code = PassportHelper.optJsonString(json, COLUMNS[30]);
        userInfo.getLoginResponse().funVip = new UserInfo.FunVip();
        userInfo.getLoginResponse().funVip.vType = PassportHelper.optJsonString(json, COLUMNS[33]);
        userInfo.getLoginResponse().funVip.type = PassportHelper.optJsonString(json, COLUMNS[34]);
        userInfo.getLoginResponse().funVip.status = firstSegment(PassportHelper.optJsonString(json, COLUMNS[41]));
        userInfo.getLoginResponse().funVip.validUntil = secondSegment(PassportHelper.optJsonString(json, COLUMNS[41]));
        userInfo.getLoginResponse().funVip.level = PassportHelper.optJsonString(json, COLUMNS[37]);
        userInfo.getLoginResponse().funVip.autoRenew = PassportHelper.optJsonString(json, COLUMNS[38]);
        userInfo.getLoginResponse().funVip.deadline = PassportHelper.optJsonString(json, COLUMNS[39]);
        userInfo.getLoginResponse().funVip.code = PassportHelper.optJsonString(json, COLUMNS[40]);
        userInfo.getLoginResponse().sportVip = new UserInfo.SportVip();
        userInfo.getLoginResponse().sportVip.vType = PassportHelper.optJsonString(json, COLUMNS[42]);
        userInfo.getLoginResponse().sportVip.type = PassportHelper.optJsonString(json, COLUMNS[43]);
        userInfo.getLoginResponse().sportVip.status = firstSegment(PassportHelper.optJsonString(json, COLUMNS[50]));
        userInfo.getLoginResponse().sportVip.validUntil = secondSegment(PassportHelper.optJsonString(json, COLUMNS[50]));
        userInfo.getLoginResponse().sportVip.level = PassportHelper.optJsonString(json, COLUMNS[46]);
        userInfo.getLoginResponse().sportVip.autoRenew = PassportHelper.optJsonString(json, COLUMNS[47]);
        userInfo.getLoginResponse().sportVip.deadline = PassportHelper.optJsonString(json, COLUMNS[48]);
        userInfo.getLoginResponse().sportVip.code = PassportHelper.optJsonString(json, COLUMNS[49]);
        userInfo.getLoginResponse().mVipList = jsonToVipList(PassportHelper.optJsonString(json, COLUMNS[52]));
        userInfo.getLoginResponse().ptid = PassportHelper.optJsonString(json, COLUMNS[53]);
        userInfo.getLoginResponse().agenttype = PassportHelper.optJsonString(json, COLUMNS[54]);

        userInfo.getLoginResponse().pendantInfo = PassportHelper.optJsonString(json, COLUMNS[57]);
        userInfo.getLoginResponse().bind_type = PassportHelper.optJsonString(json, COLUMNS[58]);
        // The extension text is parsed the same way as in the cursor path, with a null object for
        // empty or malformed text.
        JSONObject extendInfo = parseJson(PassportHelper.optJsonString(json, COLUMNS[59]));
        userInfo.getLoginResponse().jointime = PassportHelper.optJsonLong(extendInfo, "key_jointime");
        userInfo.getLoginResponse().isDegrade = PassportHelper.optJsonBoolean(extendInfo, "key_degrade", false);
        PassportLog.logPassport("PBUserTable--->", "cursor2UserFromJson success");
        return userInfo;
    }

    /**
     * Flattens a UserInfo into column-name-to-string pairs for one full row; a value may be null
     * when its source field is null. A null userInfo yields an empty map.
     */
    public static HashMap<String, String> userInfoToMap(UserInfo userInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (userInfo != null) {
            // This also changes the argument: the UserInfo passed in keeps data version 980. The
            // version is set before encryption, so every map carries 980 even when encryption
            // falls back to plain text below.
            userInfo.setDbDataVersion(980);
            hashMap.put(COLUMNS[51], String.valueOf(userInfo.getDbDataVersion()));
            // The id is always 1, so every map produced here uses the same primary key.
            hashMap.put(COLUMNS[0], String.valueOf(1));
            // Encryption runs only on non-empty text. If encrypt returns an empty result, the
            // plain value is stored instead.
            String userAccount = userInfo.getUserAccount();
            if (!StringUtils.isEmpty(userAccount)) {
                String encrypted = CryptoUtils.encrypt(userAccount);
                if (!StringUtils.isEmpty(encrypted)) {
                    userAccount = encrypted;
                }
            }
            hashMap.put(COLUMNS[1], userAccount);
            hashMap.put(COLUMNS[10], userInfo.getLastIcon());
            hashMap.put(COLUMNS[19], userInfo.getAreaCode());
            // Status and surplus of each VIP kind are not written as separate columns. The build
            // methods pack them into the pair columns 2, 31, 41 and 50, which the readers split
            // again.
            hashMap.put(COLUMNS[2], buildVipValue(userInfo));
            hashMap.put(COLUMNS[31], buildTennisVipValue(userInfo));
            hashMap.put(COLUMNS[41], buildFunVipValue(userInfo));
            hashMap.put(COLUMNS[50], buildSportVipValue(userInfo));
            // Numbers go in as decimal strings because the map holds only strings, even though
            // their SQL columns are integer.
            hashMap.put(COLUMNS[3], String.valueOf(userInfo.getCurrentDayDownloadCount()));
            // These defaults, 0 and false, are written into extend_user_info when there is no
            // LoginResponse.
            long jointime = 0;
            boolean isDegrade = false;
            // Without a LoginResponse, none of the account, contact or VIP columns are put, so
            // they are absent from the map rather than set to null.
            if (userInfo.getLoginResponse() != null) {
                hashMap.put(COLUMNS[4], userInfo.getLoginResponse().getUserId());
                hashMap.put(COLUMNS[5], userInfo.getLoginResponse().uname);
                hashMap.put(COLUMNS[6], userInfo.getLoginResponse().cookie_qencry);
                hashMap.put(COLUMNS[32], userInfo.getLoginResponse().gender);
                hashMap.put(COLUMNS[55], userInfo.getLoginResponse().province);
                hashMap.put(COLUMNS[56], userInfo.getLoginResponse().city);
                // This is the first value for the phone column. userPhoneNum, further below,
                // overwrites it when that field is non-empty and encrypts to non-empty text.
                String phone = userInfo.getLoginResponse().phone;
                if (!StringUtils.isEmpty(phone)) {
                    String encrypted = CryptoUtils.encrypt(phone);
                    if (!StringUtils.isEmpty(encrypted)) {
                        phone = encrypted;
                    }
                }
                hashMap.put(COLUMNS[18], phone);
                String email = userInfo.getLoginResponse().email;
                if (!StringUtils.isEmpty(email)) {
                    String encrypted = CryptoUtils.encrypt(email);
                    if (!StringUtils.isEmpty(encrypted)) {
                        email = encrypted;
                    }
                }
                hashMap.put(COLUMNS[21], email);
                // Each VIP block is skipped when its object is null, leaving those columns out of
                // the map.
                if (userInfo.getLoginResponse().vip != null) {
                    hashMap.put(COLUMNS[7], userInfo.getLoginResponse().vip.deadline);
                    hashMap.put(COLUMNS[11], userInfo.getLoginResponse().vip.code);
                    hashMap.put(COLUMNS[12], userInfo.getLoginResponse().vip.vType);
                    hashMap.put(COLUMNS[13], userInfo.getLoginResponse().vip.type);
                    hashMap.put(COLUMNS[20], userInfo.getLoginResponse().vip.level);
                    hashMap.put(COLUMNS[22], userInfo.getLoginResponse().vip.autoRenew);
                }
                if (userInfo.getLoginResponse().tennisVip != null) {
                    hashMap.put(COLUMNS[23], userInfo.getLoginResponse().tennisVip.vType);
                    hashMap.put(COLUMNS[24], userInfo.getLoginResponse().tennisVip.type);
                    hashMap.put(COLUMNS[27], userInfo.getLoginResponse().tennisVip.level);
                    hashMap.put(COLUMNS[28], userInfo.getLoginResponse().tennisVip.autoRenew);
                    hashMap.put(COLUMNS[29], userInfo.getLoginResponse().tennisVip.deadline);
                    hashMap.put(COLUMNS[30], userInfo.getLoginResponse().tennisVip.code);
                }
                if (userInfo.getLoginResponse().funVip != null) {
                    hashMap.put(COLUMNS[33], userInfo.getLoginResponse().funVip.vType);
                    hashMap.put(COLUMNS[34], userInfo.getLoginResponse().funVip.type);
                    hashMap.put(COLUMNS[37], userInfo.getLoginResponse().funVip.level);
                    hashMap.put(COLUMNS[38], userInfo.getLoginResponse().funVip.autoRenew);
                    hashMap.put(COLUMNS[39], userInfo.getLoginResponse().funVip.deadline);
                    hashMap.put(COLUMNS[40], userInfo.getLoginResponse().funVip.code);
                }
                if (userInfo.getLoginResponse().sportVip != null) {
                    hashMap.put(COLUMNS[42], userInfo.getLoginResponse().sportVip.vType);
                    hashMap.put(COLUMNS[43], userInfo.getLoginResponse().sportVip.type);
                    hashMap.put(COLUMNS[46], userInfo.getLoginResponse().sportVip.level);
                    hashMap.put(COLUMNS[47], userInfo.getLoginResponse().sportVip.autoRenew);
                    hashMap.put(COLUMNS[48], userInfo.getLoginResponse().sportVip.deadline);
                    hashMap.put(COLUMNS[49], userInfo.getLoginResponse().sportVip.code);
                }
                // A null or empty list is stored as "" rather than "[]"; jsonToVipList reads
                // either back as an empty list.
                hashMap.put(COLUMNS[52], vipListToJson(userInfo.getLoginResponse().mVipList));
                hashMap.put(COLUMNS[53], userInfo.getLoginResponse().ptid);
                hashMap.put(COLUMNS[54], userInfo.getLoginResponse().agenttype);
                hashMap.put(COLUMNS[57], userInfo.getLoginResponse().pendantInfo);
                hashMap.put(COLUMNS[58], userInfo.getLoginResponse().bind_type);
                jointime = userInfo.getLoginResponse().jointime;
                isDegrade = userInfo.getLoginResponse().isDegrade;
            }
            // jointime and isDegrade are packed into one JSON text column. Their key names must
            // match the ones the two readers look up.
            JSONObject extendInfo = new JSONObject();
            try {
                extendInfo.put("key_jointime", jointime);
                extendInfo.put("key_degrade", isDegrade);
                // If building the JSON fails, the error is reported and extend_user_info is simply
                // left out of the map.
                hashMap.put(COLUMNS[59], String.valueOf(extendInfo));
            } catch (JSONException e) {
                PassportUtils.reportException(e);
            }

            // The ordinal written here is what both readers index back into UserStatus.values().
            hashMap.put(COLUMNS[8], String.valueOf(userInfo.getUserStatus().ordinal()));
            // update_time is the current time in the device's default time zone, formatted as
            // yyyy-MM-dd HH:mm:ss. A new SimpleDateFormat is made on each call because that class
            // is not thread-safe.
            hashMap.put(COLUMNS[9], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // This runs after the LoginResponse copy, so a non-empty userPhoneNum wins for column
            // 18. For example, phone "A" in LoginResponse plus userPhoneNum "B" stores the
            // encrypted "B". If encrypting "B" returns empty, the earlier value stays.
            String userPhoneNum = userInfo.getUserPhoneNum();
            if (!StringUtils.isEmpty(userPhoneNum)) {
                String encrypted = CryptoUtils.encrypt(userPhoneNum);
                if (!StringUtils.isEmpty(encrypted)) {
                    hashMap.put(COLUMNS[18], encrypted);
                }
            }
            // Email follows the same order: a non-empty userEmail that encrypts to non-empty text
            // replaces the LoginResponse email in column 21.
            String userEmail = userInfo.getUserEmail();
            if (!StringUtils.isEmpty(userEmail)) {
                String encrypted = CryptoUtils.encrypt(userEmail);
                if (!StringUtils.isEmpty(encrypted)) {
                    hashMap.put(COLUMNS[21], encrypted);
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns null both for empty text and for text that is not a JSON object, reporting the parse
     * error only in the second case. Callers therefore cannot tell the two cases apart.
     */
    public static JSONObject parseJson(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            PassportUtils.reportException(e);
            return null;
        }
    }

    /**
     * Returns the text before the first comma: "1,30" gives "1", "1,30,7" gives "1" and ",30"
     * gives "". Empty or comma-free input gives "", so a value with no comma yields no status.
     */
    static public String firstSegment(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        if (value.contains(",")) {
            return value.substring(0, value.indexOf(","));
        }
        return "";
    }

    /**
     * Returns everything after the first comma: "1,30" gives "30", "1,30,7" gives "30,7" and "1,"
     * gives "". Empty or comma-free input gives "".
     */
    static public String secondSegment(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return value.contains(",") ? value.substring(value.indexOf(",") + 1) : "";
    }

    // Status and surplus share one column as "status,surplus".
    static public String buildVipValue(UserInfo userInfo) {
        // Returns "" when there is no LoginResponse or no main VIP, and also when both status and
        // validUntil are empty. Such a user stores "" and reads back "" for both fields.
        if (userInfo.getLoginResponse() == null || userInfo.getLoginResponse().vip == null) {
            return "";
        }
        String status = userInfo.getLoginResponse().vip.status;
        String surplus = userInfo.getLoginResponse().vip.validUntil;
        if (StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)) {
            return "";
        }
        return BundleFactory.concat(status, ",", surplus);
    }

    /**
     * Same packing as buildVipValue, for the tennis VIP stored in column 31.
     */
    static public String buildTennisVipValue(UserInfo userInfo) {
        if (userInfo.getLoginResponse() == null || userInfo.getLoginResponse().tennisVip == null) {
            return "";
        }
        String status = userInfo.getLoginResponse().tennisVip.status;
        String surplus = userInfo.getLoginResponse().tennisVip.validUntil;
        if (StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)) {
            return "";
        }
        return BundleFactory.concat(status, ",", surplus);
    }

    /**
     * Same packing as buildVipValue, for the fun VIP stored in column 41.
     */
    static public String buildFunVipValue(UserInfo userInfo) {
        if (userInfo.getLoginResponse() == null || userInfo.getLoginResponse().funVip == null) {
            return "";
        }
        String status = userInfo.getLoginResponse().funVip.status;
        String surplus = userInfo.getLoginResponse().funVip.validUntil;
        if (StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)) {
            return "";
        }
        return BundleFactory.concat(status, ",", surplus);
    }

    /**
     * Same packing as buildVipValue, for the sport VIP stored in column 50.
     */
    static public String buildSportVipValue(UserInfo userInfo) {
        if (userInfo.getLoginResponse() == null || userInfo.getLoginResponse().sportVip == null) {
            return "";
        }
        String status = userInfo.getLoginResponse().sportVip.status;
        String surplus = userInfo.getLoginResponse().sportVip.validUntil;
        if (StringUtils.isEmpty(status) && StringUtils.isEmpty(surplus)) {
            return "";
        }
        return BundleFactory.concat(status, ",", surplus);
    }

    /**
     * Serializes the VIP list to a JSON array of objects with fixed key_ names that jsonToVipList
     * reads back. Renaming a key on one side breaks reading of rows already stored. validUntil is
     * written under key_surplus and remark under key_superscript.
     */
    public static String vipListToJson(List<UserInfo.VipListBean> list) {
        // A null or empty list gives "" rather than "[]".
        if (list == null || list.size() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = new JSONObject();
            // Each element is cast to UserInfo.VipBase to reach its fields, so every element must
            // be of that type or the cast throws.
            UserInfo.VipBase vipBase = (UserInfo.VipBase) list.get(i);
            // A JSONException while filling one item is logged and that item is dropped, since
            // array.put sits inside the same try. The other items are still written.
            try {
                item.put("key_code", vipBase.code);
                item.put("key_msg", vipBase.msg);
                item.put("key_autorenew", vipBase.autoRenew);
                item.put("key_level", vipBase.level);
                item.put("key_paid_sign", vipBase.paidSign);
                item.put("key_vip_type", vipBase.vType);
                item.put("key_pay_type", vipBase.payType);
                item.put("key_status", vipBase.status);
                item.put("key_type", vipBase.type);
                item.put("key_surplus", vipBase.validUntil);
                item.put("key_year_expire", vipBase.yearExpire);
                item.put("key_deadline", vipBase.deadline);
                item.put("key_superscript", vipBase.remark);
                item.put("key_longest_deadline", vipBase.longestDeadline);
                array.put(item);
            } catch (JSONException e) {
                PassportLog.logFormat("PBUserTable--->", e);
            }
        }
        // String.valueOf gives the array's compact JSON text.
        return String.valueOf(array);
    }

    /**
     * Always returns a non-null CopyOnWriteArrayList, empty for empty or malformed text, so
     * callers can iterate over it without a null check.
     */
    public static List<UserInfo.VipListBean> jsonToVipList(String json) {
        if (StringUtils.isEmpty(json)) {
            return new CopyOnWriteArrayList<>();
        }
        try {
            UserInfo.VipListBean vipListBean;
            // A text that does not parse as a JSON array throws here, before any item is read, and
            // ends in the empty list below.
            JSONArray array = new JSONArray(json);
            List<UserInfo.VipListBean> list = new CopyOnWriteArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                vipListBean = new UserInfo.VipListBean();
                // optJSONObject returns null for an entry that is not an object. That null is
                // passed to the helpers as is, and a bean is still added for the entry.
                JSONObject item = array.optJSONObject(i);
                vipListBean.code = PassportHelper.optJsonString(item, "key_code");
                vipListBean.msg = PassportHelper.optJsonString(item, "key_msg");
                vipListBean.autoRenew = PassportHelper.optJsonString(item, "key_autorenew");
                vipListBean.level = PassportHelper.optJsonString(item, "key_level");
                vipListBean.paidSign = PassportHelper.optJsonString(item, "key_paid_sign");
                vipListBean.vType = PassportHelper.optJsonString(item, "key_vip_type");
                vipListBean.payType = PassportHelper.optJsonString(item, "key_pay_type");
                vipListBean.status = PassportHelper.optJsonString(item, "key_status");
                vipListBean.type = PassportHelper.optJsonString(item, "key_type");
                vipListBean.validUntil = PassportHelper.optJsonString(item, "key_surplus");
                vipListBean.yearExpire = PassportHelper.optJsonString(item, "key_year_expire");
                vipListBean.deadline = PassportHelper.optJsonString(item, "key_deadline");
                // longestDeadline is the only key read as a long; all other keys are read as
                // strings.
                vipListBean.longestDeadline = PassportHelper.optJsonLong(item, "key_longest_deadline");
                vipListBean.remark = PassportHelper.optJsonString(item, "key_superscript");
                list.add(vipListBean);
            }
            return list;
        } catch (JSONException e) {
            PassportLog.logFormat("PBUserTable--->", e);
            return new CopyOnWriteArrayList<>();
        }
    }

}
