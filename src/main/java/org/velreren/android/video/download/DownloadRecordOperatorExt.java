/*
 * Stores download records in one SQLite table, reached through QiyiContentProvider's content URI,
 * and converts between table rows and DownloadObject instances. Reads query the table with the
 * TABLE_COLUMNS projection, and cursor2DownloadObject reads each value by its position in that
 * array. Writes build ContentValues with downloadObject2HashMap and send them as
 * ContentProviderOperation batches through applyBatch. Rows are keyed by the albumId and tvId
 * pair, written as quoted and escaped SQL literals in each selection. The table registers itself
 * with the provider when constructed, and the provider then calls back onCreate, onUpgrade and the
 * update-selection hooks; onUpgrade adds columns step by step according to the old schema version.
 */
package org.velreren.android.video.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.device.util.DeviceUtils;
import com.google.gson.JsonSyntaxException;
import app.util5.StringUtils;

import app.lite.ui.PassportUtils;
import app.debuglog.DebugLog;
import app.download.model.DownloadState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Implements QiyiContentProvider.ITable, so besides the public query and batch methods it supplies
 * table creation, schema upgrade and update-selection callbacks. Each instance holds only the
 * Context passed in; every other member is static and shared.
 */
@Keep
public class DownloadRecordOperatorExt implements QiyiContentProvider.ITable {
    /**
     * Separator that getDownloadFilePath puts between a record's directory and its file name.
     */
    public static final String ROOT_FILE_PATH = "/";
    public static final String TAG = "DownloadRecordOperatorExt";
    /**
     * Used for the content URI and for registration, but every ALTER statement in the upgrade
     * methods spells out download_tbl literally, so renaming the table means changing both.
     */
    private static final String TABLE_NAME = "download_tbl";
    /**
     * The number in each constant's name is its index in TABLE_COLUMNS, and cursor2DownloadObject
     * and downloadObject2HashMap address columns by that index rather than by name.
     */
    private static final String TABLE_COLUMN_0 = "id";
    private static final String TABLE_COLUMN_1 = "albumId";
    private static final String TABLE_COLUMN_2 = "tvId";
    private static final String TABLE_COLUMN_3 = "imgUrl";
    private static final String TABLE_COLUMN_4 = "fileName";
    private static final String TABLE_COLUMN_5 = "fileSize";
    private static final String TABLE_COLUMN_6 = "text";
    private static final String TABLE_COLUMN_7 = "status";
    private static final String TABLE_COLUMN_8 = "progress";
    private static final String TABLE_COLUMN_9 = "downloadRequestUrl";
    private static final String TABLE_COLUMN_10 = "downloadFileDir";
    private static final String TABLE_COLUMN_11 = "promptCode";
    private static final String TABLE_COLUMN_12 = "fDownloadRequestUrl";
    private static final String TABLE_COLUMN_13 = "episode";
    private static final String TABLE_COLUMN_14 = "videoDuration";
    private static final String TABLE_COLUMN_15 = "clm";
    private static final String TABLE_COLUMN_16 = "cid";
    private static final String TABLE_COLUMN_17 = "res_type";
    private static final String TABLE_COLUMN_18 = "paused_reason";
    private static final String TABLE_COLUMN_19 = "display_type";
    private static final String TABLE_COLUMN_20 = "_a_t";
    private static final String TABLE_COLUMN_21 = "year";
    private static final String TABLE_COLUMN_22 = "clicked";
    private static final String TABLE_COLUMN_23 = "isDownloadPlay";
    private static final String TABLE_COLUMN_24 = "errorCode";
    private static final String TABLE_COLUMN_25 = "f4vJsonUrl";
    private static final String TABLE_COLUMN_26 = "downloadWay";
    private static final String TABLE_COLUMN_27 = "downloadTime";
    private static final String TABLE_COLUMN_28 = "pps";
    private static final String TABLE_COLUMN_29 = "f4vSections";
    private static final String TABLE_COLUMN_30 = "_pc";
    private static final String TABLE_COLUMN_31 = "vid";
    private static final String TABLE_COLUMN_32 = "needdel";
    private static final String TABLE_COLUMN_33 = "auto";
    private static final String TABLE_COLUMN_34 = "playrc";
    private static final String TABLE_COLUMN_35 = "ctype";
    private static final String TABLE_COLUMN_36 = "sourceId";
    private static final String TABLE_COLUMN_37 = "vipVideo";
    private static final String TABLE_COLUMN_38 = "t_pano";
    private static final String TABLE_COLUMN_39 = "t_3d";
    private static final String TABLE_COLUMN_40 = "isDubi";
    private static final String TABLE_COLUMN_41 = "showDubi";
    private static final String TABLE_COLUMN_42 = "preImgUrl";
    private static final String TABLE_COLUMN_43 = "preImgRule";
    private static final String TABLE_COLUMN_44 = "preImgInterval";
    private static final String TABLE_COLUMN_45 = "plistId";
    private static final String TABLE_COLUMN_46 = "supportStar";
    private static final String TABLE_COLUMN_47 = "starInfo";
    private static final String TABLE_COLUMN_48 = "viptype";
    private static final String TABLE_COLUMN_49 = "payMark";
    private static final String TABLE_COLUMN_50 = "dl_cache_day";
    private static final String TABLE_COLUMN_51 = "dl_complete_time";
    private static final String TABLE_COLUMN_52 = "danmakuStateOnAdd";
    private static final String TABLE_COLUMN_53 = "logo_position";
    private static final String TABLE_COLUMN_54 = "logo_hidden";
    private static final String TABLE_COLUMN_55 = "cpt_r";
    private static final String TABLE_COLUMN_56 = "logo";
    private static final String TABLE_COLUMN_57 = "videoBizType";
    private static final String TABLE_COLUMN_58 = "rates";
    private static final String TABLE_COLUMN_59 = "unlock";
    private static final String TABLE_COLUMN_60 = "play_mode";
    private static final String TABLE_COLUMN_61 = "imgUrlState";
    private static final String TABLE_COLUMN_62 = "lid";
    private static final String TABLE_COLUMN_63 = "cf";
    private static final String TABLE_COLUMN_64 = "ct";
    private static final String TABLE_COLUMN_65 = "exJson";
    private static final String TABLE_COLUMN_66 = "audioVid";
    private static final String TABLE_COLUMN_67 = "isDolbyVision";
    private static final String TABLE_COLUMN_68 = "tail_start_point";
    private static final String TABLE_COLUMN_69 = "bullet_num";
    private static final String TABLE_COLUMN_70 = "drmType";
    private static final String TABLE_COLUMN_71 = "drmVersion";
    private static final String TABLE_COLUMN_72 = "isDrmqV31";
    private static final String TABLE_COLUMN_73 = "isHDR";
    private static final String TABLE_COLUMN_74 = "dr";
    private static final String TABLE_COLUMN_75 = "kvMap";
    /**
     * Projection passed to every query. Its order fixes the cursor positions that
     * cursor2DownloadObject reads, so a new column must be appended here and read at the matching
     * index. Inserting it in the middle would shift every later index.
     */
    private final static String[] TABLE_COLUMNS = {TABLE_COLUMN_0, TABLE_COLUMN_1, TABLE_COLUMN_2,
            TABLE_COLUMN_3, TABLE_COLUMN_4, TABLE_COLUMN_5,
            TABLE_COLUMN_6, TABLE_COLUMN_7, TABLE_COLUMN_8,
            TABLE_COLUMN_9, TABLE_COLUMN_10, TABLE_COLUMN_11,
            TABLE_COLUMN_12, TABLE_COLUMN_13, TABLE_COLUMN_14,
            TABLE_COLUMN_15, TABLE_COLUMN_16, TABLE_COLUMN_17,
            TABLE_COLUMN_18, TABLE_COLUMN_19, TABLE_COLUMN_20,
            TABLE_COLUMN_21, TABLE_COLUMN_22, TABLE_COLUMN_23,
            TABLE_COLUMN_24, TABLE_COLUMN_25, TABLE_COLUMN_26,
            TABLE_COLUMN_27, TABLE_COLUMN_28, TABLE_COLUMN_29,
            TABLE_COLUMN_30, TABLE_COLUMN_31, TABLE_COLUMN_32,
            TABLE_COLUMN_33, TABLE_COLUMN_34, TABLE_COLUMN_35,
            TABLE_COLUMN_36, TABLE_COLUMN_37, TABLE_COLUMN_38,
            TABLE_COLUMN_39, TABLE_COLUMN_40, TABLE_COLUMN_41,
            TABLE_COLUMN_42, TABLE_COLUMN_43, TABLE_COLUMN_44,
            TABLE_COLUMN_45, TABLE_COLUMN_46, TABLE_COLUMN_47,
            TABLE_COLUMN_48, TABLE_COLUMN_49, TABLE_COLUMN_50,
            TABLE_COLUMN_51, TABLE_COLUMN_52, TABLE_COLUMN_53,
            TABLE_COLUMN_54, TABLE_COLUMN_55, TABLE_COLUMN_56,
            TABLE_COLUMN_57, TABLE_COLUMN_58, TABLE_COLUMN_59,
            TABLE_COLUMN_60, TABLE_COLUMN_61, TABLE_COLUMN_62,
            TABLE_COLUMN_63, TABLE_COLUMN_64, TABLE_COLUMN_65,
            TABLE_COLUMN_66, TABLE_COLUMN_67, TABLE_COLUMN_68,
            TABLE_COLUMN_69, TABLE_COLUMN_70, TABLE_COLUMN_71,
            TABLE_COLUMN_72, TABLE_COLUMN_73, TABLE_COLUMN_74,
            TABLE_COLUMN_75};

    /**
     * Each type fragment ends with a comma so it can be chained directly before the next column
     * name. The last column in CREATE_TABLE_SQL is written as a bare " text" so the list closes
     * without a trailing comma.
     */
    private static final String TEXT = " text,";
    private static final String INTEGER = " integer,";
    private static final String LONG = " long,";
    private static final String TEXT_NOT_NULL = " text not null,";
    private static final String INT_NOT_NULL = " integer not null,";
    private static final String LONG_NOT_NULL = " long not null,";
    /**
     * Closes the quoted literal of the first condition before the AND. Callers build strings such
     * as albumId='A' AND tvId='T' by appending this constant, then the second column, then the
     * second value and a final quote.
     */
    private static final String AND = "' AND ";

    /**
     * Fresh installs get every column at once, and columns 1 to 14, 16 and 17 are declared not
     * null. Columns that onUpgrade adds later have no NOT NULL constraint. downloadObject2HashMap
     * swaps null for an empty string in the not-null text columns 3, 9, 10 and 12.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists "
            + TABLE_NAME + "(" +
            TABLE_COLUMN_0 + " integer primary key autoincrement," +
            TABLE_COLUMN_1 + TEXT_NOT_NULL +
            TABLE_COLUMN_2 + TEXT_NOT_NULL +
            TABLE_COLUMN_3 + TEXT_NOT_NULL +
            TABLE_COLUMN_4 + TEXT_NOT_NULL +
            TABLE_COLUMN_5 + LONG_NOT_NULL +
            TABLE_COLUMN_6 + TEXT_NOT_NULL +
            TABLE_COLUMN_7 + INT_NOT_NULL +
            TABLE_COLUMN_8 + " float not null," +
            TABLE_COLUMN_9 + TEXT_NOT_NULL +
            TABLE_COLUMN_10 + TEXT_NOT_NULL +
            TABLE_COLUMN_11 + INT_NOT_NULL +
            TABLE_COLUMN_12 + TEXT_NOT_NULL +
            TABLE_COLUMN_13 + INT_NOT_NULL +
            TABLE_COLUMN_14 + LONG_NOT_NULL +
            TABLE_COLUMN_15 + TEXT +
            TABLE_COLUMN_16 + INT_NOT_NULL +
            TABLE_COLUMN_17 + INT_NOT_NULL +
            TABLE_COLUMN_18 + INTEGER +
            TABLE_COLUMN_19 + INTEGER +
            TABLE_COLUMN_20 + TEXT +
            TABLE_COLUMN_21 + TEXT +
            TABLE_COLUMN_22 + INTEGER +
            TABLE_COLUMN_23 + INTEGER +
            TABLE_COLUMN_24 + TEXT +
            TABLE_COLUMN_25 + TEXT +
            TABLE_COLUMN_26 + INTEGER +
            TABLE_COLUMN_27 + LONG +
            TABLE_COLUMN_28 + INTEGER +
            TABLE_COLUMN_29 + " blob," +
            TABLE_COLUMN_30 + INTEGER +
            TABLE_COLUMN_31 + TEXT +
            TABLE_COLUMN_32 + INTEGER +
            TABLE_COLUMN_33 + INTEGER +
            TABLE_COLUMN_34 + INTEGER +
            TABLE_COLUMN_35 + INTEGER +
            TABLE_COLUMN_36 + TEXT +
            TABLE_COLUMN_37 + INTEGER +
            TABLE_COLUMN_38 + INTEGER +
            TABLE_COLUMN_39 + INTEGER +
            TABLE_COLUMN_40 + INTEGER +
            TABLE_COLUMN_41 + INTEGER +
            TABLE_COLUMN_42 + TEXT +
            TABLE_COLUMN_43 + TEXT +
            TABLE_COLUMN_44 + INTEGER +
            TABLE_COLUMN_45 + TEXT +
            TABLE_COLUMN_46 + INTEGER +
            TABLE_COLUMN_47 + TEXT +
            TABLE_COLUMN_48 + TEXT +
            TABLE_COLUMN_49 + TEXT +
            TABLE_COLUMN_50 + TEXT +
            TABLE_COLUMN_51 + LONG +
            TABLE_COLUMN_52 + INTEGER +
            TABLE_COLUMN_53 + INTEGER +
            TABLE_COLUMN_54 + TEXT +
            TABLE_COLUMN_55 + INTEGER +
            TABLE_COLUMN_56 + INTEGER +
            TABLE_COLUMN_57 + INTEGER +
            TABLE_COLUMN_58 + TEXT +
            TABLE_COLUMN_59 + INTEGER +
            TABLE_COLUMN_60 + INTEGER +
            TABLE_COLUMN_61 + INTEGER +
            TABLE_COLUMN_62 + TEXT +
            TABLE_COLUMN_63 + TEXT +
            TABLE_COLUMN_64 + TEXT +
            TABLE_COLUMN_65 + TEXT +
            TABLE_COLUMN_66 + TEXT +
            TABLE_COLUMN_67 + INTEGER +
            TABLE_COLUMN_68 + LONG +
            TABLE_COLUMN_69 + INTEGER +
            TABLE_COLUMN_70 + INTEGER +
            TABLE_COLUMN_71 + INTEGER +
            TABLE_COLUMN_72 + INTEGER +
            TABLE_COLUMN_73 + INTEGER +
            TABLE_COLUMN_74 + INTEGER +
            TABLE_COLUMN_75 + " text" +
            ");";

    /**
     * Concatenates the index statements that QiyiContentProvider.createIndexSql builds for cid,
     * albumId, tvId, status and episode (positions 16, 1, 2, 7 and 13). onCreate passes the result
     * to the executor together with the table statement.
     */
    private static String CREATE_INDEX_SQL = new StringBuffer()
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, TABLE_COLUMNS[16]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, TABLE_COLUMNS[1]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, TABLE_COLUMNS[2]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, TABLE_COLUMNS[7]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, TABLE_COLUMNS[13]))
            .toString();

    /**
     * Source of the ContentResolver used by every query and batch.
     */
    private final Context mContext;

    public DownloadRecordOperatorExt(Context context) {
        this.mContext = context;
        QiyiContentProvider.registerTable(context, TABLE_NAME, this);
    }

    /**
     * 获得表中的全部下载记录
     */
    public List<DownloadObject> getDownloadRecordByAll() {
        // Wall-clock start time, used only for the cost log at the end.
        long startTime = System.currentTimeMillis();
        List<DownloadObject> allList = new ArrayList<>();
        // If the first query returns null, one more attempt is made through queryAllTryAgain. If
        // both return null, the method returns an empty list instead of null.
        Cursor cursor = queryAll();
        if (cursor == null) {
            cursor = queryAllTryAgain();
        }
        if (null != cursor) {
            try {
                // Rows are converted in cursor order, and the finally block closes the cursor even
                // when a row's conversion throws.
                while (cursor.moveToNext()) {
                    DownloadObject object = cursor2DownloadObject(cursor);
                    allList.add(object);
                }
            } finally {
                cursor.close();
            }
        }

        DebugLog.infoArgs(TAG, "getDownloadRecordByAll cost time:", (System.currentTimeMillis() - startTime));
        return allList;
    }

    /**
     * Retry path for a null cursor. On the main thread it queries again at once so the UI thread
     * is never blocked. On any other thread it waits 100 ms before the second attempt.
     */
    private Cursor queryAllTryAgain() {
        //主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ;
        } else {
            SystemClock.sleep(100);
        }
        return queryAll();
    }

    /**
     * Query errors are caught here and reported, and they surface to the caller only as a null
     * cursor. This method also catches NullPointerException, which the single-row lookups further
     * down do not.
     */
    private Cursor queryAll() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, null, null, null);
        } catch (SQLException | NullPointerException e) {
            // The reported exception is swallowed, so cursor stays null and getDownloadRecordByAll
            // moves on to its retry.
            PassportUtils.reportException(e);
        }
        return cursor;
    }

    /**
     * 根据albumId,tvid获取某个视频已经下载完成信息
     *
     * @return 下载记录，已完成但文件不存在时返回null
     */
    public DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        // Single quotes in each value are doubled to keep the SQL literal intact. For example, aid
        // a'b becomes albumId='a''b'. String.valueOf turns a null argument into the text null,
        // which is then matched as an ordinary value.
        StringBuilder cause = new StringBuilder();
        cause.append(TABLE_COLUMNS[1]).append("='").append(String.valueOf(aid).replace("'", "''")).append(AND);
        cause.append(TABLE_COLUMNS[2]).append("='").append(String.valueOf(tvid).replace("'", "''")).append("'");
        // Only the first matching row is examined, so duplicate albumId and tvId rows resolve to
        // whichever row the provider returns first.
        return isFinishDownloadByWhereCondition(cause.toString());
    }

    /**
     * 根据albumId,episode获取某个视频已经下载完成信息
     */
    public DownloadObject getFinishedVideoByAidEpisode(String aid,
                                                       String episode) {
        // Same quoting as the tvid variant, but the second condition compares the integer episode
        // column against a quoted literal, for example albumId='100' AND episode='3'.
        StringBuilder cause = new StringBuilder();
        cause.append(TABLE_COLUMNS[1]).append("='").append(String.valueOf(aid).replace("'", "''")).append(AND);
        cause.append(TABLE_COLUMNS[13]).append("='").append(String.valueOf(episode).replace("'", "''"))
                .append("'");
        return isFinishDownloadByWhereCondition(cause.toString());
    }

    /**
     * 根据表中记录，包括非下载完成的任务。
     *
     * @return 返回普通的下载任务
     */
    public DownloadObject getDownloadVideoByTvid(String tvid) {
        // Looks up by tvId alone, so when several albums share a tvId the first returned row wins.
        // The record's status is not checked here.
        String cause = TABLE_COLUMNS[2] + "='" + String.valueOf(tvid).replace("'", "''") + "'";
        DownloadObject obj = getDownloadObjectByWhereCondition(cause);
        if (obj != null) {
            // The path comes from the stored directory and file name. With downloadFileDir
            // /sdcard/dl and fileName v.mp4, the file checked is /sdcard/dl/v.mp4.
            File file = new File(getDownloadFilePath(obj.downloadFileDir, obj.fileName));
            //不存在，返回null
            if (!file.exists()) {
                return null;
                //存在但大小为零，同样返回null
            } else if (file.length() > 0) {
                return obj;
            }
        }
        return null;
    }

    /**
     * 根据表中记录，判断某视频（tvid）是否已经下载完成
     *
     * @return 下载完成的视频文件，不存在或未完成，返回null
     */
    public DownloadObject getFinishedVideoByTvid(String tvid) {
        // Same lookup as getDownloadVideoByTvid, except a record that is not in
        // DownloadState.FINISHED returns null before the file is ever checked.
        String cause = TABLE_COLUMNS[2] + "='" + String.valueOf(tvid).replace("'", "''") + "'";
        DownloadObject obj = getDownloadObjectByWhereCondition(cause);
        if (obj != null && obj.status == DownloadState.FINISHED) {
            File file = new File(getDownloadFilePath(obj.downloadFileDir, obj.fileName));
            //不存在，返回null
            if (!file.exists()) {
                return null;
                //存在但大小为零，返回null
            } else if (file.length() > 0) {
                return obj;
            }
        }
        return null;
    }

    /**
     * 根据指定条件，判断某视频是否已经下载完成
     *
     * @param cause where 条件
     * @return 下载记录，已完成但文件不存在时返回null
     */
    private DownloadObject isFinishDownloadByWhereCondition(String cause) {
        // Unlike getFinishedVideoByTvid, this returns the first row whatever its status. Only a
        // FINISHED row is checked against the file system, and only for existence, not for size.
        DownloadObject downloadObj = null;

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, cause, null, null);
        } catch (SQLException e) {
            PassportUtils.reportException(e);
        }
        if (cursor != null) {
            try {
                // The loop ends with an unconditional break, so it acts as a single if: it reads
                // the first row only.
                while (cursor.moveToNext()) {
                    downloadObj = cursor2DownloadObject(cursor);
                    // A record that is not finished comes back unchanged. A finished record whose
                    // file is missing becomes null, so callers cannot tell that case apart from
                    // "no row".
                    if (downloadObj.status == DownloadState.FINISHED) {
                        File file = new File(getDownloadFilePath(downloadObj.downloadFileDir, downloadObj.fileName));
                        if (!file.exists()) {
                            downloadObj = null;
                        }
                    }
                    break;
                }
            } finally {
                cursor.close();
            }
        }
        return downloadObj;
    }

    /**
     * 根据指定条件，获取下载记录
     *
     * @param cause where 条件
     * @return 符合条件的第一条下载记录
     */
    private DownloadObject getDownloadObjectByWhereCondition(String cause) {
        // Plain first-row lookup with no status or file checks. A failed query is reported and
        // treated as "no row", so the method returns null.
        DownloadObject downloadObj = null;

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, cause, null, null);
        } catch (SQLException e) {
            PassportUtils.reportException(e);
        }
        if (cursor != null) {
            try {
                // The break keeps only the first row even when the selection matches several.
                while (cursor.moveToNext()) {
                    downloadObj = cursor2DownloadObject(cursor);
                    break;
                }
            } finally {
                cursor.close();
            }
        }
        return downloadObj;
    }

    /**
     * Public and static so that other code holding a cursor can convert rows too. The cursor must
     * come from a query with the full TABLE_COLUMNS projection, because every value is read by
     * position. Because of that, the order of the statements below does not have to follow the
     * column order.
     */
    public static DownloadObject cursor2DownloadObject(Cursor cursor) {
        String albumId = cursor.getString(1);
        String tvId = cursor.getString(2);
        DownloadObject obj = new DownloadObject(albumId, tvId, "");
        obj.dbId = cursor.getInt(0);
        obj.imgUrl = StringUtils.toStr(cursor.getString(3), "");
        obj.fileName = StringUtils.toStr(cursor.getString(4), "");
        obj.fileSize = cursor.getLong(5);

        // The text column stores title and subtitle joined by the first '~'. A stored value
        // Show~Part 2 gives text Show and subTitle Part 2, while Show alone gives subTitle "". A
        // value starting with '~' gives an empty text.
        String tvNameTvSubId = StringUtils.toStr(cursor.getString(6), "");
        if (tvNameTvSubId != null && tvNameTvSubId.indexOf('~') > -1) {
            obj.text = tvNameTvSubId.substring(0, tvNameTvSubId.indexOf('~'));
            obj.subTitle = tvNameTvSubId.substring(tvNameTvSubId.indexOf('~') + 1);
        } else {
            obj.text = tvNameTvSubId;
            obj.subTitle = "";
        }

        // The status is stored as an enum ordinal and indexed back into DownloadState.values(),
        // after passing through DeviceUtils.toIntOr with 3 as the fallback. Reordering or removing
        // enum constants would change what existing rows decode to.
        obj.status = DownloadState.values()[DeviceUtils.toIntOr(cursor.getInt(7), 3)];
        // The progress column is declared float but is read back here with getInt.
        obj.progress = cursor.getInt(8);
        obj.downloadRequestUrl = StringUtils.toStr(cursor.getString(9), "");
        obj.downloadFileDir = StringUtils.toStr(cursor.getString(10), "");
        obj.promptCode = cursor.getInt(11);
        obj.fDownloadRequestUrl = StringUtils.toStr(cursor.getString(12), "");
        obj.episode = cursor.getInt(13);
        obj.videoDuration = cursor.getLong(14);
        obj.clm = cursor.getString(15);
        obj.cid = cursor.getInt(16);
        obj.resType = cursor.getInt(17);
        // The paused_reason column holds a boolean that downloadObject2HashMap writes, and only
        // the value 1 counts as true.
        obj.pausedReason = cursor.getInt(18) == 1;
        // Decoded from its stored ordinal in the same way as status, with 0 passed to
        // DeviceUtils.toIntOr.
        obj.displayType = DownloadObject.DisplayType.values()[DeviceUtils
                .toIntOr(cursor.getInt(19), 0)];
        obj.at = cursor.getString(20);
        obj.year = cursor.getString(21);
        obj.clicked = cursor.getInt(22);
        obj.isDownloadPlay = cursor.getInt(23) == 1;
        obj.errorCode = cursor.getString(24);
        obj.f4vJsonUrl = cursor.getString(25);
        obj.downloadWay = cursor.getInt(26);
        obj.downloadTime = cursor.getLong(27);
        //取sections信息
        Serializable sectionsObj = null;
        // The f4vSections blob holds a Java-serialized object written by downloadObject2HashMap.
        // An I/O or class-loading failure is printed and leaves the field null instead of failing
        // the whole row.
        byte[] sections = cursor.getBlob(29);
        if (sections != null) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(sections);
                ObjectInputStream ois = new ObjectInputStream(bis);
                sectionsObj = (Serializable) ois.readObject();
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A null blob or a failed deserialization both end up as a null f4vSections.
        obj.f4vSections = sectionsObj;
        obj.pc = cursor.getInt(30);
        obj.vid = cursor.getString(31);

        obj.needDel = cursor.getInt(32);
        obj.auto = cursor.getInt(33);
        obj.playRc = cursor.getLong(34);

        obj.cType = cursor.getInt(35);

        obj.sourceId = cursor.getString(36);
        obj.vipVideo = cursor.getInt(37);

        obj.tPano = cursor.getInt(38);
        obj.t3d = cursor.getInt(39);
        obj.isDubi = cursor.getInt(40) == 1;
        obj.showDubi = cursor.getInt(41) == 1;

        obj.preImgUrl = cursor.getString(42);
        obj.preImgRule = cursor.getString(43);
        obj.preImgInterval = cursor.getInt(44);

        obj.plistId = cursor.getString(45);
        obj.supportStar = cursor.getInt(46) == 1;

        obj.starInfo = cursor.getString(47);
        obj.vipType = cursor.getString(48);
        obj.payMark = cursor.getString(49);
        obj.dlCacheDay = cursor.getString(50);
        obj.dlCompleteTime = cursor.getLong(51);
        obj.danmakuStateOnAdd = cursor.getInt(52) == 1;
        obj.logoPosition = cursor.getInt(53);
        obj.logoHidden = cursor.getString(54);
        obj.cptR = cursor.getInt(55);
        obj.unlock = cursor.getInt(59);
        obj.playMode = cursor.getInt(60);

        obj.logo = cursor.getInt(56);

        obj.imgUrlState = cursor.getInt(61);
        obj.lid = cursor.getString(62);
        obj.cf = cursor.getString(63);
        obj.ct = cursor.getString(64);
        obj.exJson = cursor.getString(65);
        obj.audioVid = cursor.getString(66);

        obj.videoBizType = cursor.getInt(57);
        obj.rates = cursor.getString(58);

        obj.isDolbyVision = cursor.getInt(67) == 1;
        obj.tailStartPoint = cursor.getLong(68);

        obj.bulletNum = cursor.getInt(69);
        // A null drmType becomes -999 so it can be told apart from a stored 0. This applies, for
        // example, to rows that existed before the column was added in the version 116 upgrade.
        obj.drmType = cursor.isNull(70) ? -999 : cursor.getInt(70);
        obj.drmVersion = cursor.getInt(71);

        obj.isDrmqV31 = cursor.getInt(72) == 1;
        obj.isHDR = cursor.getInt(73) == 1;
        obj.dr = cursor.getInt(74);

        // kvMap holds extras as JSON. Null or empty text skips parsing and leaves extras as the
        // DownloadObject default.
        String kvMap = cursor.getString(75);
        if (kvMap != null && kvMap.length() > 0) {
            try {
                // Gson parses into a raw HashMap, so every JSON number comes back as a Double.
                HashMap<String, Object> map = new Gson().fromJson(kvMap, HashMap.class);
                if (map != null) {
                    obj.extras = map;
                    // br and dr are turned back into Integer only when both keys are present. For
                    // example, {"br":4.0,"dr":1.0} becomes br=4 and dr=1, while a map holding only
                    // br keeps the Double.
                    if (obj.extras.get("br") != null && obj.extras.get("dr") != null) {
                        Double br = (Double) obj.extras.get("br");
                        Double dr = (Double) obj.extras.get("dr");
                        obj.extras.put("br", br.intValue());
                        obj.extras.put("dr", dr.intValue());
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * Joins directory, separator and name without normalizing. An empty directory gives /name, and
     * a directory already ending in a slash gives a double slash.
     */
    public static String getDownloadFilePath(String filePath, String fileName) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(filePath);
        pathBuilder.append(ROOT_FILE_PATH);
        pathBuilder.append(fileName);
        return pathBuilder.toString();
    }

    /**
     * Builds one insert operation per object and runs them all in one applyBatch call. objList
     * must not be null; an empty list sends an empty batch and returns 0.
     */
    public int updateOrAddDownloadRecord(List<DownloadObject> objList) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (DownloadObject obj : objList) {
            // Every object becomes an insert against the table URI. This method builds no update
            // or existence check itself.
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withValues(downloadObject2HashMap(obj)).build());
        }
        ContentProviderResult[] results = null;

        try {
            results = mContext.getContentResolver()
                    .applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (OperationApplicationException e) {
            PassportUtils.reportException(e);
        } catch (RemoteException e) {
            PassportUtils.reportException(e);
        }

        int addedNum = 0;
        if (results != null) {
            for (ContentProviderResult result : results) {
                // Counts a row as added when the id parsed from the result URI is not -1. If
                // applyBatch threw, results stays null and the method returns 0.
                long insertRow = ContentUris.parseId(result.uri);
                if (insertRow != -1) {
                    addedNum++;
                }
            }
        }
        DebugLog.infoArgs(TAG, "add task>>insertNum:", addedNum);
        DebugLog.infoArgs(TAG, "updateOrAddDownloadRecord cost time:", (System.currentTimeMillis() - startTime));
        return addedNum;
    }

    /**
     * Updates the existing rows that match each object's albumId and tvId. A null or empty list
     * returns 0 before anything is sent to the provider.
     */
    public int updateDownloadRecord(List<DownloadObject> objList) {
        long startTime = System.currentTimeMillis();
        int updateNum = 0;
        if (objList == null || objList.size() == 0) {
            return updateNum;
        }
        // 批量操作
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        for (DownloadObject obj : objList) {
            StringBuilder cause = new StringBuilder();
            // Builds the same escaped albumId and tvId match that getSelectionForUpdate builds
            // from ContentValues.
            cause.append(TABLE_COLUMNS[1]).append("='").append(String.valueOf(obj.albumId).replace("'", "''")).append(AND);
            cause.append(TABLE_COLUMNS[2]).append("='").append(String.valueOf(obj.tvId).replace("'", "''")).append("'");

            operations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withSelection(cause.toString(), null).withValues(downloadObject2HashMap(obj)).build());
        }
        ContentProviderResult[] results = null;

        try {
            results = mContext.getContentResolver()
                    .applyBatch(QiyiContentProvider.AUTHORITY, operations);
            // Sums the affected-row counts. The loop sits inside the try, so if applyBatch throws
            // the method returns 0 even if some operations had already run.
            for (ContentProviderResult result : results) {
                updateNum += result.count;
            }
        } catch (OperationApplicationException e) {
            PassportUtils.reportException(e);
        } catch (RemoteException e) {
            PassportUtils.reportException(e);
        }
        DebugLog.infoArgs(TAG, "update task>>insertNum:", updateNum);
        DebugLog.infoArgs(TAG, "updateDownloadRecord cost time:", (System.currentTimeMillis() - startTime));
        return updateNum;
    }

    /**
     * Splits the list into chunks of 500 and builds one OR-joined selection per chunk, which keeps
     * each delete statement bounded. A null list returns immediately; an empty list still reaches
     * the batch call with no operations.
     */
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> removeList) {
        long startTime = System.currentTimeMillis();
        if (removeList == null) {
            return;
        }
        int size = removeList.size();
        // Ceiling division of size by avg. For example, 1203 records give remainder 203 and count
        // 2+1=3, covering [0,500), [500,1000) and [1000,1203).
        int avg = 500;
        int remainder = size % avg;
        int count = size / avg;
        if (remainder != 0) {
            count++;
        }
        DebugLog.infoArgs(TAG, "size:", remainder, " count:", count);
        String[] sArray = new String[count];

        // The last chunk is cut short by Math.min(start + avg, size), so it never runs past the
        // list.
        for (int i = 0; i < count; i++) {
            int start = i * avg;
            int end = Math.min(start + avg, size);
            StringBuilder causeBuilder = new StringBuilder();
            for (int j = start; j < end; j++) {
                DownloadObject obj = removeList.get(j);
                if (obj != null) {
                    if (causeBuilder.length() > 0) {
                        causeBuilder.append(" OR ");
                    }
                    // Each record adds a clause like (albumId='A' AND tvId='T'), and the clauses
                    // are joined by OR. Null entries are skipped, so a chunk made only of nulls
                    // yields an empty string that the batch step drops.
                    causeBuilder.append("(").append(TABLE_COLUMNS[1]).append("='")
                            .append(String.valueOf(obj.albumId).replace("'", "''"))
                            .append(AND).append(TABLE_COLUMNS[2]).append("='")
                            .append(String.valueOf(obj.tvId).replace("'", "''")).append("')")
                            .append(" ");
                }
            }
            String cause = causeBuilder.toString();
            sArray[i] = cause;
        }
        // All chunk selections go into a single applyBatch call rather than one call per chunk.
        deleteDownloadRecordByWhereCondition(sArray);
    }

    /**
     * Sends every non-empty clause as one delete operation in a single applyBatch call. The deleted count is
     * only added up when debug logging is on.
     */
    private void deleteDownloadRecordByWhereCondition(String... strings) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i = 0; strings != null && i < strings.length; i++) {
            // Empty selections are skipped here. Passing one through would delete every row,
            // because a delete with no selection has no WHERE clause.
            if (TextUtils.isEmpty(strings[i])) {
                continue;
            }
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME));
            operations.add(builder.withSelection(strings[i], null).build());
        }
        ContentProviderResult[] results = null;
        try {
            results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (OperationApplicationException e) {
            PassportUtils.reportException(e);
        } catch (RemoteException e) {
            PassportUtils.reportException(e);
        }
        // Results are only counted when debug logging is on. A failed batch leaves results null
        // and logs 0.
        if (DebugLog.isDebug) {
            int deletedNum = 0;
            if (results != null) {
                for (ContentProviderResult result : results) {
                    deletedNum += result.count;
                }
            }
            DebugLog.infoArgs(TAG, "delete task>>deletedNum:", deletedNum);
        }
        DebugLog.infoArgs(TAG, "deleteDownloadRecordByWhereCondition cost time:", (System.currentTimeMillis() - startTime));
    }

    /**
     * value中存入各种类型的值
     */
    private ContentValues downloadObject2HashMap(DownloadObject obj) {
        // Produces the values written by both insert and update. Every column from 1 to 75 is put,
        // so an update overwrites the whole row except id.
        ContentValues values = new ContentValues();
        values.put(TABLE_COLUMNS[1], obj.albumId);
        values.put(TABLE_COLUMNS[2], obj.tvId);

        if (obj.imgUrl != null) {
            values.put(TABLE_COLUMNS[3], obj.imgUrl);
        } else {
            values.put(TABLE_COLUMNS[3], "");
        }

        String fileName;
        if (!TextUtils.isEmpty(obj.fileName)) {
            // Colons are removed and slashes become '~', so the name can never add a directory
            // level under downloadFileDir. For example, a/b:c is stored as a~bc.
            fileName = obj.fileName.replace(":", "");
            fileName = fileName.replaceAll("/", "~");
        } else {
            fileName = "";
        }
        values.put(TABLE_COLUMNS[4], fileName);

        values.put(TABLE_COLUMNS[5], obj.fileSize);

        // Builds the title~subtitle form that cursor2DownloadObject splits again. A subtitle is
        // appended only when both parts are non-empty, text has no '~' after position 0, and the
        // subtitle differs from the text; otherwise text is stored alone.
        String name = obj.text;
        if (!(StringUtils.isEmpty(name) || (StringUtils.isEmpty(obj.subTitle)))) {
            if (obj.text.indexOf('~') <= 0 && !obj.subTitle.equals(obj.text)) {
                name = name + '~' + obj.subTitle;
            }
        }
        if (name == null) {
            name = "";
        }
        values.put(TABLE_COLUMNS[6], name);
        // Writes the enum ordinal, so obj.status must not be null, and the stored numbers depend
        // on the order of the DownloadState constants.
        values.put(TABLE_COLUMNS[7], obj.status.ordinal());

        values.put(TABLE_COLUMNS[8], obj.progress);

        if (obj.downloadRequestUrl != null) {
            values.put(TABLE_COLUMNS[9], obj.downloadRequestUrl);
        } else {
            values.put(TABLE_COLUMNS[9], "");
        }
        if (obj.downloadFileDir != null) {
            values.put(TABLE_COLUMNS[10], obj.downloadFileDir);
        } else {
            values.put(TABLE_COLUMNS[10], "");
        }
        values.put(TABLE_COLUMNS[11], obj.promptCode);
        if (obj.fDownloadRequestUrl != null) {
            values.put(TABLE_COLUMNS[12], obj.fDownloadRequestUrl);
        } else {
            values.put(TABLE_COLUMNS[12], "");
        }
        values.put(TABLE_COLUMNS[13], obj.episode);
        values.put(TABLE_COLUMNS[14], obj.videoDuration);
        values.put(TABLE_COLUMNS[15], obj.clm);
        values.put(TABLE_COLUMNS[16], obj.cid);
        values.put(TABLE_COLUMNS[17], obj.resType);
        // Put as a Boolean, which the reader treats as true only when the stored value is 1.
        values.put(TABLE_COLUMNS[18], obj.pausedReason);

        values.put(TABLE_COLUMNS[19], obj.displayType.ordinal());
        values.put(TABLE_COLUMNS[20], obj.at);
        values.put(TABLE_COLUMNS[21], obj.year);
        values.put(TABLE_COLUMNS[22], obj.clicked);
        values.put(TABLE_COLUMNS[23], obj.isDownloadPlay ? 1 : 0);
        values.put(TABLE_COLUMNS[24], obj.errorCode);
        values.put(TABLE_COLUMNS[25], obj.f4vJsonUrl);
        values.put(TABLE_COLUMNS[26], obj.downloadWay);
        values.put(TABLE_COLUMNS[27], obj.downloadTime);
        // The pps column is always written as 0, and cursor2DownloadObject never reads position
        // 28.
        values.put(TABLE_COLUMNS[28], 0);

        // The sections object is Java-serialized into the blob. A serialization failure is printed
        // and a null blob is written instead.
        Serializable sections = obj.f4vSections;
        byte[] res = null;
        if (sections != null) {
            try {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ObjectOutputStream oo = new ObjectOutputStream(bo);
                oo.writeObject(sections);
                oo.close();
                res = bo.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        values.put(TABLE_COLUMNS[29], res);

        values.put(TABLE_COLUMNS[30], obj.pc);
        values.put(TABLE_COLUMNS[31], obj.vid);

        values.put(TABLE_COLUMNS[32], obj.needDel);
        values.put(TABLE_COLUMNS[33], obj.auto);
        values.put(TABLE_COLUMNS[34], obj.playRc);
        values.put(TABLE_COLUMNS[35], obj.cType);

        values.put(TABLE_COLUMNS[36], obj.sourceId);
        values.put(TABLE_COLUMNS[37], obj.vipVideo);

        values.put(TABLE_COLUMNS[38], obj.tPano);
        values.put(TABLE_COLUMNS[39], obj.t3d);
        values.put(TABLE_COLUMNS[40], obj.isDubi ? 1 : 0);
        values.put(TABLE_COLUMNS[41], obj.showDubi ? 1 : 0);

        values.put(TABLE_COLUMNS[42], obj.preImgUrl);
        values.put(TABLE_COLUMNS[43], obj.preImgRule);
        values.put(TABLE_COLUMNS[44], obj.preImgInterval);
        values.put(TABLE_COLUMNS[45], obj.plistId);
        values.put(TABLE_COLUMNS[46], obj.supportStar ? 1 : 0);

        values.put(TABLE_COLUMNS[47], obj.starInfo);
        values.put(TABLE_COLUMNS[48], obj.vipType);
        values.put(TABLE_COLUMNS[49], obj.payMark);
        values.put(TABLE_COLUMNS[50], obj.dlCacheDay);
        values.put(TABLE_COLUMNS[51], obj.dlCompleteTime);
        values.put(TABLE_COLUMNS[52], obj.danmakuStateOnAdd ? 1 : 0);
        values.put(TABLE_COLUMNS[53], obj.logoPosition);
        values.put(TABLE_COLUMNS[54], obj.logoHidden);
        values.put(TABLE_COLUMNS[55], obj.cptR);
        values.put(TABLE_COLUMNS[56], obj.logo);

        values.put(TABLE_COLUMNS[57], obj.videoBizType);
        values.put(TABLE_COLUMNS[58], obj.rates);
        values.put(TABLE_COLUMNS[59], obj.unlock);
        values.put(TABLE_COLUMNS[60], obj.playMode);
        values.put(TABLE_COLUMNS[61], obj.imgUrlState);
        values.put(TABLE_COLUMNS[62], obj.lid);
        values.put(TABLE_COLUMNS[63], obj.cf);
        values.put(TABLE_COLUMNS[64], obj.ct);
        values.put(TABLE_COLUMNS[65], obj.exJson);
        values.put(TABLE_COLUMNS[66], obj.audioVid);

        values.put(TABLE_COLUMNS[67], obj.isDolbyVision ? 1 : 0);
        values.put(TABLE_COLUMNS[68], obj.tailStartPoint);

        values.put(TABLE_COLUMNS[69], obj.bulletNum);
        values.put(TABLE_COLUMNS[70], obj.drmType);
        values.put(TABLE_COLUMNS[71], obj.drmVersion);

        // isDrmqV31 and isHDR are put directly rather than mapped to 1 or 0 like the other flags,
        // and the reader compares them with 1.
        values.put(TABLE_COLUMNS[72], obj.isDrmqV31);

        values.put(TABLE_COLUMNS[73], obj.isHDR);
        values.put(TABLE_COLUMNS[74], obj.dr);

        // A null extras map is written as the JSON of an empty map, so the kvMap column becomes {}
        // rather than null for every row this class writes.
        values.put(TABLE_COLUMNS[75], obj.extras != null ? new Gson().toJson(obj.extras)
                : new Gson().toJson(new HashMap()));
        return values;
    }

    /**
     * The whole method runs inside one try, so if one ALTER fails, the statements after it in this
     * method are skipped and the error is only reported.
     */
    private void onUpgradeBelow140(SQLiteDatabase db, int oldVersion,
                                   int newVersion, QiyiContentProvider.DbHelper.SqlExecutor op) {
        // The checks run in ascending version order, so an old database gets the drm, HDR and dr,
        // and kvMap columns in one pass. For example, oldVersion 115 runs all three blocks.
        try {
            // drm 相关字段
            if (oldVersion < 116) {
                DebugLog.infoObject(TAG, "add drm related columns");

                op.exec(db, "alter table download_tbl add column drmType integer", null);
                op.exec(db, "alter table download_tbl add column drmVersion integer", null);
                op.exec(db, "alter table download_tbl add column isDrmqV31 integer", null);
            }

            // HDR 相关字段
            if (oldVersion < 117) {
                DebugLog.infoObject(TAG, "add HDR related columns");
                DebugLog.infoObject(TAG, "add dr related columns");

                op.exec(db, "alter table download_tbl add column isHDR integer", null);
                op.exec(db, "alter table download_tbl add column dr integer", null);
            }

            // kvMap 字段
            if (oldVersion < 118) {
                op.exec(db, "alter table download_tbl add column kvMap text", null);
            }
        } catch (SQLException e1) {
            PassportUtils.reportException(e1);
        }
    }

    /**
     * Each version check has its own try, so a failing ALTER skips only the rest of its own block.
     * The later blocks still run.
     */
    private void onUpgradeBelow110(SQLiteDatabase db, int oldVersion,
                                   int newVersion, QiyiContentProvider.DbHelper.SqlExecutor op) {
        if (oldVersion < 91) {
            try {
                DebugLog.infoObject(TAG, "add column rates");
                String alter = "alter table download_tbl add column rates text";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 92) {
            try {
                DebugLog.infoObject(TAG, "add column unlock");
                String alter = "alter table download_tbl add column unlock integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 96) {
            try {
                DebugLog.infoObject(TAG, "add column play_mode");
                String alter = "alter table download_tbl add column play_mode integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 99) {
            try {
                DebugLog.infoObject(TAG, "add column imgUrlState");
                String alter = "alter table download_tbl add column imgUrlState integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        // Five text columns are added in sequence. If one fails, for example because the column
        // already exists, the columns after it in this block are not added.
        if (oldVersion < 102) {
            try {
                DebugLog.infoObject(TAG, "add column audioVid");
                String alter1 = "alter table download_tbl add column lid text";
                op.exec(db, alter1, null);
                String alter2 = "alter table download_tbl add column cf text";
                op.exec(db, alter2, null);
                String alter3 = "alter table download_tbl add column ct text";
                op.exec(db, alter3, null);
                String alter4 = "alter table download_tbl add column exJson text";
                op.exec(db, alter4, null);
                String alter5 = "alter table download_tbl add column audioVid text";
                op.exec(db, alter5, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 105) {
            try {
                DebugLog.infoObject(TAG, "add column isDolbyVision");
                String alter = "alter table download_tbl add column isDolbyVision integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 106) {
            try {
                DebugLog.infoObject(TAG, "add column tail_start_point");
                String alter1 = "alter table download_tbl add column tail_start_point long";
                op.exec(db, alter1, null);
                String alter2 = "alter table download_tbl add column bullet_num integer";
                op.exec(db, alter2, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
    }

    /**
     * Adds the columns that cursor2DownloadObject reads at positions 52 to 57, each gated by the
     * old version and wrapped in its own try.
     */
    private void onUpgradeBelow90(SQLiteDatabase db, int oldVersion,
                                  int newVersion, QiyiContentProvider.DbHelper.SqlExecutor op) {

        if (oldVersion < 81) {
            try {
                DebugLog.infoObject(TAG, "add column danmakuStateOnAdd");
                String alter = "alter table download_tbl add column danmakuStateOnAdd integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 82) {
            try {
                DebugLog.infoObject(TAG, "add column logo_position");
                String alter = "alter table download_tbl add column logo_position integer";
                op.exec(db, alter, null);

                String alter1 = "alter table download_tbl add column logo_hidden text";
                op.exec(db, alter1, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 84) {
            try {
                DebugLog.infoObject(TAG, "add column cpt_r");
                String alter = "alter table download_tbl add column cpt_r integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 85) {
            try {
                DebugLog.infoObject(TAG, "add column logo");
                String alter = "alter table download_tbl add column logo integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 89) {
            try {
                DebugLog.infoObject(TAG, "add column videoBizType");
                String alter = "alter table download_tbl add column videoBizType integer";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
    }

    /**
     * First of the four chained upgrade steps. It covers the ctype to dl_complete_time columns,
     * and both ctype and vipVideo get a DEFAULT of -1 for rows that already exist.
     */
    private void onUpgradeBelow80(SQLiteDatabase db, int oldVersion,
                                  int newVersion, QiyiContentProvider.DbHelper.SqlExecutor op) {

        if (oldVersion < 57) {
            try {
                DebugLog.infoObject(TAG, "add column ctype sourceId");
                String alter1 = "alter table download_tbl add column ctype integer DEFAULT -1";
                op.exec(db, alter1, null);
                String alter2 = "alter table download_tbl add column sourceId text";
                op.exec(db, alter2, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 65) {
            try {
                DebugLog.infoObject(TAG, "add column vipVideo");
                String alter = "alter table download_tbl add column vipVideo integer DEFAULT -1";
                op.exec(db, alter, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 66) {
            try {
                DebugLog.infoObject(TAG, "add column isDubi");
                String alter = "alter table download_tbl add column t_pano integer";
                op.exec(db, alter, null);
                String alter2 = "alter table download_tbl add column t_3d integer";
                op.exec(db, alter2, null);
                String alter3 = "alter table download_tbl add column isDubi integer";
                op.exec(db, alter3, null);
                String alter4 = "alter table download_tbl add column showDubi integer";
                op.exec(db, alter4, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        // By operator precedence this reads as oldVersion < 67, or pendingRequestCode equal to 1
        // together with oldVersion <= 67. A database at exactly version 67 therefore gets the
        // preImg columns only when that flag is 1.
        try {
            if (oldVersion < 67
                    || (PassportUtils.pendingRequestCode == 1 ? true : false)
                    && oldVersion <= 67) {
                DebugLog.infoObject(TAG, "add column preImgUrl");
                String alter = "alter table download_tbl add column preImgUrl text";
                op.exec(db, alter, null);
                String alter2 = "alter table download_tbl add column preImgRule text";
                op.exec(db, alter2, null);
                String alter3 = "alter table download_tbl add column preImgInterval integer";
                op.exec(db, alter3, null);
            }
        } catch (SQLException e) {
            PassportUtils.reportException(e);
        }

        if (oldVersion < 69) {
            try {
                DebugLog.infoObject(TAG, "add column plistId");
                String alter1 = "alter table download_tbl add column plistId text";
                op.exec(db, alter1, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 72) {
            try {
                DebugLog.infoObject(TAG, "add column supportStar");
                String alter1 = "alter table download_tbl add column supportStar integer";
                op.exec(db, alter1, null);
                String alter2 = "alter table download_tbl add column starInfo text";
                op.exec(db, alter2, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 73) {
            try {
                DebugLog.infoObject(TAG, "add column viptype");
                String alter1 = "alter table download_tbl add column viptype text";
                op.exec(db, alter1, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
        if (oldVersion < 74) {
            try {
                DebugLog.infoObject(TAG, "add column payMark");
                String alter1 = "alter table download_tbl add column payMark text";
                op.exec(db, alter1, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }

        if (oldVersion < 78) {
            try {
                DebugLog.infoObject(TAG, "add column dl_cache_day");
                String alter1 = "alter table download_tbl add column dl_cache_day text";
                op.exec(db, alter1, null);
                String alter2 = "alter table download_tbl add column dl_complete_time long";
                op.exec(db, alter2, null);
            } catch (SQLException e) {
                PassportUtils.reportException(e);
            }
        }
    }

    /**
     * Creates the full current schema plus its indexes. onUpgrade is needed only for databases
     * that were created with fewer columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DbHelper.SqlExecutor op) {
        // The executor gets the table statement together with the concatenated index statements
        // from CREATE_INDEX_SQL.
        op.exec(db, CREATE_TABLE_SQL, CREATE_INDEX_SQL);
    }

    /**
     * Runs the four upgrade steps in ascending version order. Each step checks oldVersion itself,
     * so every ALTER newer than the stored schema runs once in order; newVersion is passed on but
     * not used by any of these checks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DbHelper.SqlExecutor op) {
        DebugLog.infoArgs(TAG, "onUpgrade:", oldVersion, " to ", newVersion);
        onUpgradeBelow80(db, oldVersion, newVersion, op);
        onUpgradeBelow90(db, oldVersion, newVersion, op);
        onUpgradeBelow110(db, oldVersion, newVersion, op);
        onUpgradeBelow140(db, oldVersion, newVersion, op);
    }

    /**
     * Returns no arguments because getSelectionForUpdate writes the values into the selection as
     * escaped literals.
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    /**
     * Builds the albumId and tvId match from the values being written, escaped the same way as the
     * public lookups. A missing key becomes the text null through String.valueOf.
     */
    @Override
    public String getSelectionForUpdate(ContentValues values) {
        StringBuilder cause = new StringBuilder();
        cause.append(TABLE_COLUMNS[1]).append("='")
                .append(String.valueOf(values.get(TABLE_COLUMNS[1])).replace("'", "''")).append(AND);
        cause.append(TABLE_COLUMNS[2]).append("='")
                .append(String.valueOf(values.get(TABLE_COLUMNS[2])).replace("'", "''")).append("'");
        return cause.toString();
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean endRegister() {
        return false;
    }
}
