package app.data.dao;

import i0.v.b;
import i0.v.f;

import java.util.concurrent.atomic.AtomicBoolean;

import app.data.entity.RecordEntity;

/**
 * Holds the database handle and an insertion adapter that binds RecordEntity fields to a
 * five-column statement.
 */
public final class RecordDao_Impl implements RecordDao {
  public final f __db;

  public final b<RecordEntity> __insertionAdapterOfRecord;

  public RecordDao_Impl(f __db) {
    this.__db = __db;
    // Bind indexes are 1-based and follow column order: id, title, path, type, timestamp;
    // reordering breaks inserts.
    this.__insertionAdapterOfRecord = new b<RecordEntity>(__db) {
      @Override
      public void b(i0.x.a.f.f stmt, RecordEntity value) {
        stmt.f.bindLong(1, value.id);
        // Nullable string fields get bindNull, since bindString is not given null here.
        if (value.title == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, value.title);
        }
        if (value.path == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, value.path);
        }
        if (value.type == null) {
          stmt.f.bindNull(4);
        } else {
          stmt.f.bindString(4, value.type);
        }
        stmt.f.bindLong(5, value.timestamp);
      }
    };
    // created but not stored
    new AtomicBoolean(false);
  }
}
