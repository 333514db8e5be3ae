/*
 * Keeps pingbacks as rows of the pingback_storage table through a content provider URI, with each
 * pingback serialized whole into the object column next to the uuid, state, type, target_timestamp
 * and create_at columns used for filtering and sorting. Queries build SQL selection strings, turn
 * each row back into a pingback through parsePingback, and collect the uuids of rows whose blob
 * deserialized to null so that deleteByUuids can remove them once the cursor is closed. Most
 * public operations first check the enabled flag and return an empty or zero result when it is
 * off. Provider failures are caught and logged rather than thrown, so callers see 0, -1 or a
 * partial list instead.
 */
package app.pingback.storage;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.pingback.net.SerializationUtils;
import app.common.text.util.BundleFactory;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.db.PingbackContentProvider;

/**
 * Each public method wraps one or more content-resolver calls on uri. Database and argument errors
 * go to handleError with a tag, while other runtime errors are logged twice and the method falls
 * through to its neutral return value.
 */
public class PingbackSQLiteDataSource extends PingbackDataSource implements PingbackDao {
    /**
     * Columns read by the query methods. parsePingback looks them up by name, so their order does
     * not matter. A missing object column throws out of parsePingback and ends the caller's loop;
     * the other lookups sit inside parsePingback's own catch and only make that row yield null.
     */
    public static final String[] PROJECTION = new String[]{
            "_id",
            "uuid",
            "state",
            "type",
            "target_timestamp",
            "object"
    };


    public PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        // Same table name that countWhere and deleteBefore pass straight to the provider's count
        // helper.
        return "pingback_storage";
    }

    @Override
    public void insertPingback(Pingback pingback) {
        // With storage disabled the call does nothing at all.
        if (!enabled) {
            return;
        }
        // Runs only for a pingback with a uuid, and acts on the uuid column rather than on _id.
        if (pingback != null && pingback.uuid != null) {
            // Builds a selection of the form uuid='value' by concatenation, so the uuid text sits
            // inside single quotes instead of being bound as an argument.
            StringBuilder builder = BundleFactory.newBuilderJoined("uuid", "='").append(pingback.getUuid()).append('\'');
            // Stays 0 when the call throws, and that is what the debug log then reports as
            // affected rows.
            int n = 0;
            try {
                n = context.getContentResolver().delete(uri, builder.toString(), null);
            } catch (SQLException | IllegalArgumentException ex) {
                // The pingback itself is handed to handleError as context; after either catch the
                // method still returns normally.
                handleError(ex, "PM_db_deleteOne_failure", pingback);
            } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
                PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
                PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            }
            if (PingbackLogger.isEnabled()) {
                PingbackLogger.debug("PingbackManager.PingbackSQLiteDataSource", "deleteOne, affected: ", n, ", uuid: ", pingback.getUuid());
            }
        }
    }

    @Override
    public long insertAndGetId(Pingback pingback) {
        // Null input and disabled storage both return 0, which is distinct from the -1 returned
        // when the provider fails or gives no usable id.
        if (pingback == null) return 0;
        if (!enabled) {
            return 0;
        }
        ContentValues values = toContentValues(pingback);
        try {
            // The provider answers with the new row's URI, and its last path segment is parsed as
            // the row id.
            Uri insertedUri = context.getContentResolver().insert(uri, values);
            // Stays -1 if the provider returns null or the URI does not end in a number, for
            // example a URI ending in /abc.
            long id = -1;
            if (insertedUri != null) {
                try {
                    id = ContentUris.parseId(insertedUri);
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                }
                PingbackLogger.debug("PingbackManager.PingbackSQLiteDataSource", "Pingback inserted with id: ", id);
            }
            return id;
        } catch (SQLException | IllegalArgumentException ex) {
            handleError(ex, "PM_db_insert_failure", String.valueOf(pingback));
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        }
        return -1;
    }

    /**
     * State holds the attempt count, type holds the timing policy and object holds the whole
     * serialized pingback, which parsePingback later uses as the base and overrides from these
     * columns.
     */
    public static ContentValues toContentValues(Pingback pingback) {
        ContentValues values = new ContentValues();
        // _id is written only for pingbacks that report themselves as stored; for the rest the
        // column is left out of the values.
        if (pingback.isStored()) {
            values.put("_id", pingback.pingbackId);
        }
        values.put("create_at", pingback.createTime);
        values.put("uuid", pingback.getUuid());
        values.put("state", pingback.attempts);
        values.put("type", pingback.getTimingPolicy());
        values.put("target_timestamp", pingback.delayTargetTime);
        values.put("object", SerializationUtils.serialize(pingback));
        return values;
    }

    @Override
    public List<Pingback> queryByTime(long targetTime, int limit) {
        // Returned even on failure, holding whatever rows were parsed before an exception.
        ArrayList<Pingback> list = new ArrayList<Pingback>();
        if (!enabled) {
            return list;
        }
        // A non-positive time is replaced by the current clock time.
        if (targetTime <= 0) targetTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        // Rows of any nonzero type match whatever their time; rows of type 0 match only once their
        // target_timestamp is reached. With targetTime 5000 the selection reads type<>0 OR (type=0
        // AND target_timestamp<=5000).
        builder.append("type").append("<>").append(0);
        String order;
        if (targetTime > 0) {
            builder.append(" OR (")
                    .append("type").append("=").append(0)
                    .append(" AND ")
                    .append("target_timestamp").append("<=").append(targetTime)
                    .append(')');
            order = "create_at DESC, target_timestamp DESC";
        } else {
            order = "create_at DESC, _id DESC";
        }

        // The limit is appended to the sort-order string because the resolver query has no
        // separate limit parameter: limit 20 gives create_at DESC, target_timestamp DESC LIMIT 20.
        // Zero or a negative limit adds nothing.
        if (limit > 0) {
            order += " LIMIT " + limit;
        }

        Cursor cursor = null;
        ArrayList<String> pongbackUuidConverted = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, builder.toString(), null, order);
            if (cursor != null) {
                Pingback pingback;
                // Created only once a cursor exists; parsePingback fills it with the uuids of rows
                // whose blob deserialized to null.
                pongbackUuidConverted = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    pingback = parsePingback(cursor, pongbackUuidConverted);
                    if (pingback != null) {
                        list.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            handleError(ex, "PM_db_getAllForStart", String.format(Locale.SIMPLIFIED_CHINESE, "getAllForStart: limit: %d, targetTime: %d", limit, targetTime));
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        } finally {
            // Closed in finally so that an exception part way through the rows does not leave the
            // cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose("PingbackManager.PingbackSQLiteDataSource", "getAllForStart: ", list.size(), " pingbacks");
        }
        // Rows that could not be turned back into pingbacks are deleted by uuid only after the
        // cursor is closed.
        if (pongbackUuidConverted != null && !pongbackUuidConverted.isEmpty()) {
            int affected = deleteByUuids(pongbackUuidConverted);
            PingbackLogger.verbose("PingbackManager.PingbackSQLiteDataSource", "Failed to convert persistent Pingback: ", String.valueOf(pongbackUuidConverted.size()), "; Deleted ", String.valueOf(affected));
        }
        return list;
    }

    @Override
    public int updateBatch(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }
        // Null or empty lists return 0 without touching the database.
        if (pingbacks != null && !pingbacks.isEmpty()) {
            Iterator<Pingback> itor;
            Pingback pingback;
            ArrayList<String> uuidConverted = new ArrayList<String>(pingbacks.size());
            itor = pingbacks.iterator();
            while (itor.hasNext()) {
                pingback = itor.next();
                if (pingback == null) {
                    continue;
                }
                // Entries whose pingbackId is -1 are removed from the caller's own list through
                // the iterator, so that list must support Iterator.remove. Every other entry
                // contributes its uuid in single quotes.
                if (pingback.pingbackId == -1) {
                    itor.remove();
                } else {
                    uuidConverted.add(BundleFactory.newBuilder("'").append(pingback.getUuid()).append("'").toString());
                }
            }
            if (!uuidConverted.isEmpty()) {
                // Deletes each row whose uuid is in the set, for example uuid IN ('a','b') for two
                // entries, and returns the provider's count of removed rows.
                return deleteWhere(BundleFactory.newBuilder("uuid IN (").append(TextUtils.join(",", uuidConverted)).append(")").toString());
            }
        }
        return 0;
    }

    /**
     * Removes rows by uuid in one statement, with each uuid wrapped in single quotes and all of
     * them joined with commas.
     */
    public int deleteByUuids(List<String> uuids) {
        if (!enabled) {
            return 0;
        }
        if (uuids != null && !uuids.isEmpty()) {
            String uuid;
            int i = 0;
            // Sized to the input list; slots are filled in order, one per non-null entry.
            String[] ids = new String[uuids.size()];
            for (String s : uuids) {
                uuid = s;
                if (uuid != null) {
                    ids[i++] = BundleFactory.concat("'", uuid, "'");
                }
            }
            return deleteWhere(BundleFactory.newBuilder("uuid IN (").append(TextUtils.join(",", ids)).append(")").toString());
        }
        return 0;
    }

    @Override
    public int countPending() {
        // Both arguments are negative, so countWhere adds neither filter and passes an empty
        // selection.
        return countWhere(-1, -1);
    }

    @Override
    public int countAll() {
        // Counts rows with state=0 and no type filter.
        return countWhere(-1, 0);
    }

    @Override
    public int countByState(int state) {
        // Counts rows whose type equals the argument and whose state is 0.
        return countWhere(state, 0);
    }

    /**
     * priority filters the state column and uploadState filters the type column, and a negative
     * value drops that filter. countWhere(2, 0) builds state=0 AND type=2.
     */
    public int countWhere(int uploadState, int priority) {
        if (!enabled) {
            return 0;
        }
        long count = 0;
        StringBuffer stringBuffer = new StringBuffer();
        if (priority >= 0) {
            stringBuffer
                    .append("state")
                    .append("=").append(priority);
        }

        if (uploadState >= 0) {
            if (stringBuffer.length() > 0) stringBuffer.append(" AND ");
            stringBuffer
                    .append("type")
                    .append("=").append(uploadState);
        }

        try {
            // The count comes from the provider's own counting helper rather than from a cursor.
            count = PingbackContentProvider.queryCount(context, "pingback_storage", stringBuffer.toString(), null);
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            handleError(ex, "PM_db_getPingbacks", "Failed");
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        }

        // Narrowed to int; stays 0 when counting failed.
        return (int) count;
    }

    @Override
    public List<Pingback> queryPage(int uploadState, int limit) {
        // targetTime 0 means no time filter, so results are ordered by _id only, and priority 0
        // keeps only rows with state=0.
        return queryPending(uploadState, limit, 0, 0);
    }

    @Override
    public List<Pingback> queryByStateAndTime(int uploadState, int limit, long targetTime) {
        // Same as queryPage, with a time cut-off added when targetTime is positive.
        return queryPending(uploadState, limit, targetTime, 0);
    }

    /**
     * Joins up to three filters with AND, each skipped when its argument is out of range.
     * queryPending(1, 10, 5000, 0) selects state=0 AND type=1 AND target_timestamp<=5000, ordered
     * by target_timestamp DESC, _id DESC LIMIT 10.
     */
    public List<Pingback> queryPending(int uploadState, int limit, long targetTime, int priority) {
        ArrayList<Pingback> list = new ArrayList<Pingback>();
        if (!enabled) {
            return list;
        }

        StringBuilder builder = new StringBuilder();
        if (priority >= 0) {
            builder
                    .append("state")
                    .append("=").append(priority);

        }
        String order;
        if (uploadState >= 0) {
            if (builder.length() > 0) builder.append(" AND ");
            builder
                    .append("type")
                    .append("=").append(uploadState);
        }
        // Only a time filter changes the order; without one, rows come highest _id first.
        if (targetTime > 0) {
            if (builder.length() > 0) builder.append(" AND ");
            builder.append("target_timestamp").append("<=").append(targetTime);
            order = "target_timestamp DESC, _id DESC";
        } else {
            order = "_id DESC";
        }

        if (limit > 0) order += " LIMIT " + limit;

        // Filled by parsePingback with the uuids of unreadable rows and deleted after the cursor
        // closes, as in queryByTime.
        ArrayList<String> pongbackUuidConverted = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, builder.toString(), null, order);
            if (cursor != null) {
                Pingback pingback;
                pongbackUuidConverted = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    pingback = parsePingback(cursor, pongbackUuidConverted);
                    if (pingback != null) {
                        list.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            handleError(ex, "PM_db_getPingbacks", String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, targetTime: %d", uploadState, limit, targetTime));
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose("PingbackManager.PingbackSQLiteDataSource", "getPending: ", list.size(), " pingbacks");
        }
        if (pongbackUuidConverted != null && !pongbackUuidConverted.isEmpty()) {
            int affected = deleteByUuids(pongbackUuidConverted);
            PingbackLogger.verbose("PingbackManager.PingbackSQLiteDataSource", "Failed to convert persistent Pingback: ", String.valueOf(pongbackUuidConverted.size()), "; Deleted ", String.valueOf(affected));
        }

        return list;
    }

    @Override
    public List<Pingback> queryBefore(long timestamp) {
        // Rows of type 0 and state 0 whose target_timestamp is at or before the timestamp.
        // Integer.MAX_VALUE is still appended as a LIMIT clause, and a timestamp of 0 or less
        // drops the time filter.
        return queryPending(0, Integer.MAX_VALUE, timestamp, 0);
    }

    /**
     * Uses the deserialized blob as the base and lets some columns override its fields. Returns
     * null for a null or unreadable blob and for rows whose uuid cannot be parsed. When
     * deserialization itself yields null, the row's uuid goes into persistentBack, if one was
     * given, so the caller can delete that row.
     */
    public final Pingback parsePingback(Cursor cursor, List<String> persistentBack) {
        // Looked up outside the try, so a missing object column throws to the caller instead of
        // being caught here.
        int colOject = cursor.getColumnIndexOrThrow("object");
        byte[] bytes = null;
        try {
            if (!cursor.isNull(colOject)) {
                bytes = cursor.getBlob(colOject);
            }
        } catch (IllegalStateException ex) {
            PingbackManager.logError("PingbackManager.DataSource", ex);
            PingbackLogger.errorThrowable("PingbackManager.DataSource", ex);
        }
        if (bytes == null) {
            return null;
        }
        Pingback pingback = null;
        try {
            pingback = (Pingback) SerializationUtils.deserialize(bytes);
            // Column values take priority over serialized ones: _id becomes pingbackId and state
            // becomes attempts, with -1 when the helper reports no value.
            long id = getLongOrDefault(cursor, cursor.getColumnIndexOrThrow("_id"), -1L);
            int attempt = getIntOrDefault(cursor, cursor.getColumnIndexOrThrow("state"), -1);
            if (pingback != null) {
                pingback.pingbackId = id;
                pingback.attempts = attempt;
                // A pingback without a uuid takes it from the uuid column. A value that is not a
                // valid UUID makes UUID.fromString throw IllegalArgumentException, which the catch
                // below turns into a null result for this row.
                if (pingback.uuid == null) {
                    pingback.uuidString = getStringOrDefault(cursor, cursor.getColumnIndexOrThrow("uuid"), "");
                    pingback.uuid = UUID.fromString(pingback.uuidString);
                }
                int type = getIntOrDefault(cursor, cursor.getColumnIndexOrThrow("type"), -1);
                // -1 means the column gave no value, and such rows keep their deserialized policy.
                if (type != -1 && type != pingback.getTimingPolicy()) {
                    // The stored type differs; write it back into the pingback's private field
                    try {
                        // If the field is missing or cannot be set, the exception is ignored and
                        // the pingback is returned as deserialized.
                        Field field = Pingback.class.getDeclaredField("f");
                        field.setAccessible(true);
                        field.set(pingback, type);
                    } catch (NoSuchFieldException | IllegalAccessException ignored) {

                    }
                }
            } else if (persistentBack != null) {
                // Reached only when deserialization returned null. A row with an empty uuid column
                // is not collected, so it stays in the table.
                String uuid = getStringOrDefault(cursor, cursor.getColumnIndexOrThrow("uuid"), "");
                if (!TextUtils.isEmpty(uuid)) {
                    persistentBack.add(uuid);
                }
            }
        } catch (IllegalArgumentException | ExceptionInInitializerError runtimeException) {
            // Only this row is dropped; the caller keeps iterating the cursor.
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            pingback = null;
        }
        return pingback;
    }

    @Override
    public void deleteBefore(long timestamp) {
        if (!enabled) {
            return;
        }
        // A non-positive timestamp deletes nothing.
        if (timestamp <= 0) return;
        int aggregatedResult = 0;
        int handled;
        try {
            // Here the time is passed as a bound selection argument rather than concatenated into
            // the selection.
            handled = context.getContentResolver().delete(uri, "create_at<?", new String[]{String.valueOf(timestamp)});
        } catch (SQLException | IllegalArgumentException ex) {
            handleError(ex, "PM_db_cleanStaled_failure", null);
            handled = 0;
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            handled = 0;
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        }

        aggregatedResult += handled;

        long count = 0;

        if (enabled) {
            try {
                // Rows without create_at cannot be matched by the delete above. Their count bounds
                // the sweep below and shrinks as rows are removed.
                count = (int) PingbackContentProvider.queryCount(context, "pingback_storage", "create_at is NULL", null);
            } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
                handleError(ex, "PM_db_getPingbacks", "Failed");
            } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
                PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
                PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            }
        }

        Cursor cursor;
        ArrayList<Pingback> converted;
        int updated;
        // At most 10 passes of at most 120 rows, so one call removes at most 1200 such rows. With
        // a count of 300 and every row old enough, passes remove 120, 120 and 60, and the count
        // reaches 0 after the third pass.
        for (int i = 0; count > 0 && i < 10; ++i) {
            cursor = null;
            converted = null;
            try {
                // Ascending _id with LIMIT 120 takes the lowest ids each pass; rows removed in one
                // pass no longer match in the next.
                cursor = context.getContentResolver().query(uri, PROJECTION, "create_at is NULL", null, "_id ASC LIMIT 120");
                if (cursor != null && cursor.getCount() > 0) {
                    converted = new ArrayList<Pingback>();
                    Pingback pingback = null;
                    while (cursor.moveToNext()) {
                        // With a null list, unreadable rows are simply skipped here and are not
                        // collected for deletion.
                        pingback = parsePingback(cursor, null);
                        if (pingback != null) {
                            if (pingback.createTime < timestamp) {
                                converted.add(pingback);
                            }
                        }
                    }
                }
            } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
                handleError(ex, "PM_db_tempMethodToClearOldData", null);
            } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
                PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
                PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            } finally {
                if (cursor != null) cursor.close();
            }
            updated = 0;
            if (converted != null) {
                // updateBatch deletes these rows by uuid and returns how many were removed.
                updated += updateBatch(converted);
            }
            // Stops when nothing was removed, which includes a failed query or a batch where every
            // row was newer than timestamp, since the same rows would come back on the next pass.
            if (updated == 0) {
                break;
            } else {
                count -= updated;
                // aggregatedResult adds up both steps only for the debug log; the method returns
                // nothing.
                aggregatedResult += updated;
            }
        }

        if (PingbackLogger.isEnabled()) {
            PingbackLogger.debug("PingbackManager.PingbackSQLiteDataSource", "cleanStaled, affected: ", aggregatedResult);
        }
    }

    /**
     * Shared delete for a raw selection string, passed as it is with no arguments; returns 0 if
     * the provider throws. It does not check enabled itself, but updateBatch and deleteByUuids
     * check it before calling.
     */
    public final int deleteWhere(String selection) {
        int n = 0;
        try {
            n = context.getContentResolver().delete(uri, selection, null);
        } catch (SQLException | IllegalArgumentException ex) {
            handleError(ex, "PM_db_delete_failure", selection);
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        }
        if (PingbackLogger.isEnabled()) {
            PingbackLogger.debug("PingbackManager.PingbackSQLiteDataSource", "deleteAll, affected: ", n, " Where: ", selection);
        }
        return n;
    }

    @Override
    public int deleteBatch(List<Pingback> pendingRemoval) {
        if (!enabled) {
            return 0;
        }
        if (pendingRemoval == null || pendingRemoval.isEmpty()) return 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(pendingRemoval.size());
        for (Pingback item : pendingRemoval) {
            operations.add(ContentProviderOperation.newInsert(this.uri).withValues(toContentValues(item)).build());
        }

        ContentProviderResult[] results = null;
        try {
            // On either failure results stays null, and the method returns 0 just below.
            results = this.context.getContentResolver().applyBatch(PingbackContentProvider.authority, operations);
        } catch (SQLException | IllegalArgumentException | RemoteException | OperationApplicationException ex) {
            handleError(ex, "PM_db_insert_multiple_failure", pendingRemoval);
        } catch (RuntimeException | ExceptionInInitializerError runtimeException) {
            PingbackManager.logError("PingbackManager.PingbackSQLiteDataSource", runtimeException);
            PingbackLogger.errorThrowable("PingbackManager.PingbackSQLiteDataSource", runtimeException);
        }

        if (results == null) return 0;
        int count = 0;
        long id = -1;
        for (ContentProviderResult result : results) {
            id = -1;
            if (result.uri != null) {
                try {
                    id = ContentUris.parseId(result.uri);
                } catch (UnsupportedOperationException | NumberFormatException ignored) {
                }
            }
            // A null URI or one without a numeric last segment leaves id at -1 and is not counted.
            if (id >= 0) count++;
        }
        return count;
    }
}
