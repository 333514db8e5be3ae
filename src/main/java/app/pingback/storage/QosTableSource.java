/*
 * Names the QoS snapshot table for the base data source and turns a cursor row into a QosData by
 * parsing its stored JSON text, then attaching the row id.
 */
package app.pingback.storage;

import android.content.Context;
import android.database.Cursor;

import app.pingback.log.PingbackLogger;
import app.pingback.qos.QosData;

public class QosTableSource extends PingbackDataSource {
    public static final String[] projection = {
            "_id",
            "start_time",
            "content_json"
    };

    public QosTableSource(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "pingback_qos_data";
    }

    public final QosData parseQosData(Cursor cursor) {
        try {
            // Get QosData fields from cursor
            long id = getLongOrDefault(cursor, cursor.getColumnIndexOrThrow("_id"), -1L);

            String jsonContent = getStringOrDefault(cursor,
                    cursor.getColumnIndexOrThrow("content_json"), "");
            // Create QosData from JSON content
            QosData data = QosData.fromJson(jsonContent);

            if (data != null) {
                data.id = id;
            }

            return data;
        } catch (IllegalArgumentException e) {
            PingbackLogger.errorThrowable("PingbackManager.QosSQLiteDataSource", e);
        }
        return null;
    }
}
