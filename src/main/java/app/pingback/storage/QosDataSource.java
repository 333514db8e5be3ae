/*
 * Stores and reads QoS snapshots in the pingback_qos_data table through the content resolver,
 * using one lazily created instance. Each snapshot is saved as start_time and end_time columns
 * plus a hand-built JSON text of all its counters, and QosTableSource reads it back by parsing
 * that text. Every operation first checks the table source's enabled flag, and database errors go
 * to its handleError, which counts them and may disable the source.
 */
package app.pingback.storage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.pingback.qos.QosData;

public class QosDataSource {
    public static volatile QosDataSource instance;

    public final QosTableSource qosSource;

    public QosDataSource() {
        // Reads PingbackManager.context once, at the first getInstance; the source keeps that
        // context for every later call.
        qosSource = new QosTableSource(PingbackManager.context);
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls share one instance.
     */
    public static QosDataSource getInstance() {
        if (instance == null) {
            synchronized (QosDataSource.class) {
                if (instance == null) {
                    instance = new QosDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the new row id, or -1 when the source is disabled, data is null, the insert fails or
     * the resolver returns no URI.
     */
    public long insertQosData(QosData data) {
        long insertId = -1;
        if (qosSource != null && data != null && qosSource.enabled) {
            ContentValues values = new ContentValues();
            values.put("start_time", data.startTime);
            values.put("end_time", data.endTime);

            // Keys are written in a fixed order; category is the only quoted value, and the rest
            // are appended in their plain string form. Only _id and content_json are read back, so
            // this text is the sole source of the counters when loading.
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{")
                    .append("\"total\": ").append(data.total)
                    .append(", \"delay\": ").append(data.delay)
                    .append(", \"instant\": ").append(data.instant)
                    .append(", \"success\": ").append(data.success)
                    .append(", \"handled\": ").append(data.handled)
                    .append(", \"send\": ").append(data.send)
                    .append(", \"request\": ").append(data.request)
                    .append(", \"fail\": ").append(data.fail)
                    .append(", \"discard\": ").append(data.discard)
                    .append(", \"retry\": ").append(data.retry)
                    .append(", \"reqFail\": ").append(data.reqFail)
                    .append(", \"initCnt\": ").append(data.initCount)
                    .append(", \"reqSuccess\": ").append(data.reqSuccess)
                    .append(", \"startTime\": ").append(data.startTime)
                    .append(", \"endTime\": ").append(data.endTime)
                    .append(", \"category\": \"").append(data.category).append("\"")
                    .append(", \"cmTime\": ").append(data.cmTime)
                    .append(", \"cTime\": ").append(data.compressTimeAvg)
                    .append(", \"oSize\": ").append(data.oSize)
                    .append(", \"cSize\": ").append(data.cSize)
                    .append(", \"cmRatio\": ").append(data.cmRatio)
                    .append(", \"compressCount\": ").append(data.compressCount)
                    .append(", \"compressTimeTotal\": ").append(data.compressTimeTotal)
                    .append(", \"asTime\": ").append(data.asTime)
                    .append(", \"asCount\": ").append(data.asCount)
                    .append(", \"asTimeR\": ").append(data.asTimeR)
                    .append(", \"asCountR\": ").append(data.asCountR)
                    .append("}");

            values.put("content_json", jsonBuilder.toString());

            try {
                Uri result = qosSource.context.getContentResolver()
                        .insert(qosSource.uri, values);
                if (result != null) {
                    // Parses the last path segment, so a URI ending in /pingback_qos_data/7 gives
                    // 7.
                    insertId = ContentUris.parseId(result);
                }
                // Logged even when no id came back, in which case it shows -1.
                PingbackLogger.verbose("PingbackManager.QosSQLiteDataSource", "QosData saved with id: ", insertId);
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                qosSource.handleError(e, "PM_db_insert_failure", String.valueOf(data));
            } catch (RuntimeException | ExceptionInInitializerError e) {
                PingbackManager.logError("PingbackManager.QosSQLiteDataSource", e);
                PingbackLogger.errorThrowable("PingbackManager.QosSQLiteDataSource", e);
            }
        }
        return insertId;
    }

    /** Every stored QoS snapshot, oldest first; empty when the source is disabled or the query fails. */
    public List<QosData> getAllQosData() {
        List<QosData> list = new ArrayList<>();
        if (qosSource == null || !qosSource.enabled) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = qosSource.context.getContentResolver()
                    .query(qosSource.uri, QosTableSource.projection, null, null, "_id ASC");
            // Rows that parse to null are skipped; exceptions other than the three caught below
            // propagate, and the cursor is still closed in finally.
            while (cursor != null && cursor.moveToNext()) {
                QosData data = qosSource.parseQosData(cursor);
                if (data != null) {
                    list.add(data);
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            qosSource.handleError(e, "PM_db_query_failure", "qos");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Deletes the stored snapshot (by its row id); answers the rows deleted. */
    public int deleteQosData(QosData data) {
        // A negative id includes the -1 that QosTableSource assigns when the _id column is null,
        // so such snapshots are never deleted.
        if (qosSource == null || !qosSource.enabled || data == null || data.id < 0) {
            return 0;
        }
        try {
            // Passes the id as a bound argument to _id=?; for example, id 7 deletes only the row
            // whose _id is 7.
            return qosSource.context.getContentResolver()
                    .delete(qosSource.uri, "_id=?", new String[]{String.valueOf(data.id)});
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            qosSource.handleError(e, "PM_db_delete_failure", String.valueOf(data));
            return 0;
        }
    }
}
