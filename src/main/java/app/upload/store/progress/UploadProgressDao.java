package app.upload.store.progress;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.upload.progress.ProgressDbHelper;
import app.upload.progress.PublishProgress;

/**
 * The publish_progress table: what earlier uploads of a file (keyed by its MD5) left behind, so a
 * new upload of the same file can ask the service to continue it. Opened by the first upload task
 * that needs it.
 */
public final class UploadProgressDao {
    public static ProgressDbHelper dbHelper;
    public static SQLiteDatabase db;

    private UploadProgressDao() {
    }

    public static List<PublishProgress> readRows(String md5) {
        List<PublishProgress> rows = new ArrayList<>();
        if (db == null) {
            return rows;
        }
        Cursor cursor = db.query("publish_progress", null, "md5 = ?", new String[]{md5}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(new PublishProgress(
                        cursor.getString(cursor.getColumnIndexOrThrow("fileKey")),
                        cursor.getString(cursor.getColumnIndexOrThrow("uploadType")),
                        cursor.getString(cursor.getColumnIndexOrThrow("uploadId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("md5")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("progressIndex")),
                        cursor.getString(cursor.getColumnIndexOrThrow("progress")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("keyCreateTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("endpoint"))));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
