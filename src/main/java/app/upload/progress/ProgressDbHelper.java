/*
 * Manages the SQLite file "qyuploader.db" at schema version 4, which holds one table,
 * publish_progress. The table has one row per fileKey, and its columns line up with the fields of
 * PublishProgress. On a version change in either direction, the table is dropped and created
 * again, so all saved progress rows are discarded.
 */
package app.upload.progress;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDbHelper extends SQLiteOpenHelper {
  public final String dropTableSql;
  public final String createTableSql;

  @Override
  public void onCreate(SQLiteDatabase db) {
    Intrinsics.checkParameterIsNotNull(db, "db");
    // fileKey is the primary key, so a second insert with the same fileKey conflicts instead of
    // adding a row.
    db.execSQL(this.createTableSql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Intrinsics.checkParameterIsNotNull(db, "db");
    // The drop must run before onCreate; the CREATE TABLE statement has no IF NOT EXISTS, so it
    // would fail on an existing table.
    db.execSQL(this.dropTableSql);
    this.onCreate(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Intrinsics.checkParameterIsNotNull(db, "db");
    db.execSQL(this.dropTableSql);
    this.onCreate(db);
  }

  public ProgressDbHelper(Context context) {
    // SQLiteOpenHelper defers onCreate and onUpgrade until the database is first opened, so the
    // SQL fields set below are in place by then.
    super(context, "qyuploader.db", null, 4);
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.createTableSql = "CREATE TABLE publish_progress (fileKey TEXT PRIMARY KEY,uploadType TEXT,uploadId TEXT,md5 TEXT,progressIndex INTEGER,progress TEXT,keyCreateTime LONG,endpoint TEXT)";
    this.dropTableSql = "DROP TABLE IF EXISTS publish_progress";
  }
}
