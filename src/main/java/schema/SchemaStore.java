package schema;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.pingback.log.PingbackLogger;
import app.context2.ParameterDelegate;

/**
 * Persistence manager for schema.
 */
public class SchemaStore {
    /**
     * Parsed schema.<br/>
     * When client got response, schema is assigned value.<br/>
     */
    public Schema schema = null;

    /**
     * Whether schema is loaded.<br/>
     */
    public boolean loaded = false;

    public static boolean isDebug;
    /**
     * Whether schema is fetched in test mode.<br/>
     */
    public static boolean isTest;

    public ParameterDelegate schemaSource;

    /**
     * Get the json file.<br/>
     * @param context application context
     * @param key schemaKey
     * @return the json file, null without context
     */
    public static File schemaFile(final Context context, String key) {
        if (context == null) {
            return null;
        }
        // Each key gets its own file, named "pb_schema_" plus the key, in the app files directory.
        return new File(context.getFilesDir(), "pb_schema_" + key);
    }

    /**
     * Parse schema simple object.
     * @param schemaString string format of schema
     * @return schema instance, null when parsing fails.
     */
    public static Schema parseSchema(String schemaString) {
        // Empty input returns null before JSON parsing, so no exception is logged for it.
        if (TextUtils.isEmpty(schemaString)) {
            return null;
        }
        try {
            // Schema.parse can also return null, for an ignored or component-less schema such as
            // the "E9999" marker.
            return Schema.parse(new JSONObject(schemaString));
        } catch (JSONException e) {
            PingbackLogger.errorThrowable("SchemaManager", e);
        }
        return null;
    }

    public SchemaStore(ParameterDelegate delegate) {
        this.schemaSource = delegate;
    }
}
