/*
 * Handles the schema server's response, choosing the action by the "code" field of the JSON body.
 * E0001 replaces the stored schema. E0000 merges the returned components into the current schema.
 * E9999 clears it and writes a stub request JSON to the schema file. An unknown code counts as
 * success only in test mode. After success, when a schema exists, it is stamped with this bundle
 * version, test flag and schema version "2", then written with toJson to the file from
 * SchemaStore.schemaFile. A failed request is only logged.
 */
package schema;

import android.content.Context;
import android.text.TextUtils;

import net.jalvovia.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;

public class SchemaCallback implements ResponseListener {
    public final SchemaStore store;
    public final String schemaKey;
    public final Context context;
    public final String bundleVersion;
    public final boolean testMode;

    public SchemaCallback(SchemaStore store, Context context, String schemaKey, String bundleVersion, boolean testMode) {
        this.store = store;
        this.schemaKey = schemaKey;
        this.context = context;
        this.bundleVersion = bundleVersion;
        this.testMode = testMode;
    }

    @Override
    public void onSuccess(Object body) {
        boolean success = true;
        // The body must be a String; the cast throws for any other type.
        final String content = (String) body;
        final long t2;
        final long t1 = System.nanoTime();
        String code;
        JSONObject json = null;
        // An unparseable body leaves json null, so the store and file are left untouched.
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && (code = json.optString("code")) != null) {
            switch (code) {
                case "E0001":
                    PingbackLogger.info("SchemaManager", "Full data.");
                    // A full response without components parses to null, which clears store.schema
                    // and then skips the file write below.
                    final Schema full = Schema.parse(json);
                    if (full != null) {
                        full.schemaVersion = "2";
                    }
                    store.schema = full;
                    break;
                case "E0000":
                    PingbackLogger.info("SchemaManager", "Diff data.");
                    final Schema diff = Schema.parse(json);
                    if (diff != null) {
                        diff.schemaVersion = "2";
                    }
                    if (store.schema != null) {
                        // A diff with no components changes nothing, not even the version;
                        // otherwise components with the same type replace existing ones via
                        // putAll.
                        if (diff != null && diff.components != null && !diff.components.isEmpty()) {
                            // merge diff components into the current schema
                            store.schema.version = diff.version;
                            if (store.schema.components != null && !store.schema.components.isEmpty()) {
                                store.schema.components.putAll(diff.components);
                            } else {
                                store.schema.components = diff.components;
                            }
                        }
                    } else {
                        // A diff with no current schema to merge into is logged as an error and
                        // discarded.
                        PingbackUtils.logError("SchemaManager",
                                new PingbackException("Trying to merge DIFF to a Null sSchema."));
                    }
                    break;
                case "E9999":
                    PingbackLogger.info("SchemaManager", "Ignored");
                    // Marking failure skips the normal dump below, since the stub JSON is written
                    // here instead.
                    success = false;
                    store.schema = null;
                    final String ignored = Schema.buildRequest(code, bundleVersion, SchemaStore.isTest);
                    PingbackUtils.writeFile(TextUtils.isEmpty(ignored) ? "{}" : ignored,
                            SchemaStore.schemaFile(context, schemaKey));
                    break;
                default:
                    PingbackLogger.info("SchemaManager", "Unknown code: ", code);
                    // An unknown code keeps the current schema, and in test mode it is rewritten
                    // to the file.
                    success = testMode;
                    break;
            }
            if (PingbackLogger.enabled) {
                t2 = System.nanoTime();
                PingbackLogger.info("SchemaManager", "Data parsing cost " + (t2 - t1) / 1000000F, " ms");
            }
            if (store.schema != null && success) {
                store.schema.bundleVersion = bundleVersion;
                // The flag comes from the static SchemaStore.isTest, not this callback's testMode
                // field.
                store.schema.test = SchemaStore.isTest;
                store.schema.schemaVersion = "2";
                final long s1 = System.nanoTime();
                final long s2;
                final String jsonString = store.schema.toJson();
                // An empty serialization is written as "{}" so the file always holds a JSON
                // object.
                PingbackUtils.writeFile(TextUtils.isEmpty(jsonString) ? "{}" : jsonString,
                        SchemaStore.schemaFile(context, schemaKey));
                if (PingbackLogger.enabled) {
                    s2 = System.nanoTime();
                    PingbackLogger.info("SchemaManager", "Dump to file cost " + (s2 - s1) / 1000000F, " ms");
                }
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        PingbackLogger.errorThrowable("SchemaManager", e);
    }
}
