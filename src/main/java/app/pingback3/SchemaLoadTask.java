/*
 * Loads the debug event schema once, then asks the schema service for an update. It first tries a
 * cached file keyed by p1 and keeps that schema only if its bundle version, schema version "2" and
 * test flag match. Otherwise it falls back to a plain JSON asset and then a gzipped one. Whatever
 * parses becomes schemaManager.schema. Its version is sent with p1 and the bundle version in a GET
 * request, and SchemaCallback receives a flag saying whether the cache was unusable.
 */
package app.pingback3;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.message.delivery.PingbackManager;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;
import schema.Schema;
import schema.SchemaCallback;
import schema.SchemaStore;
import net.jalvovia.Request.Method2;
import app.pay.net.http.request.RequestBuilder;

public class SchemaLoadTask implements Runnable {

    public final SchemaStore schemaManager;

    public SchemaLoadTask(PingbackManagerImpl impl, SchemaStore schemaManager) {
        this.schemaManager = schemaManager;
    }

    @Override
    public void run() {
        // Runs only in debug mode. The loaded flag is set before any I/O, so a failed load is
        // never retried by a later run.
        if (!SchemaStore.isDebug || schemaManager.loaded) {
            return;
        }
        schemaManager.loaded = true;
        final Context context = schemaManager.schemaSource.getContext();
        final String bundleVersion = schemaManager.schemaSource.getAppVersion();
        final String p1 = schemaManager.schemaSource.getP1();

        boolean needRequest = false;
        String jsonContent = null;
        Schema newSchema = null;
        // A null file ends the task with nothing loaded and no request sent.
        final File file = SchemaStore.schemaFile(context, p1);
        if (file != null) {
            if (file.exists()) {
                PingbackLogger.info("SchemaManager", "Loading cache from file...");
                jsonContent = PingbackManager.readFile(file);
            }

            // validate json file
            if (!TextUtils.isEmpty(jsonContent)) {
                // A schema parsed here is kept in newSchema, so the build step below reuses it
                // instead of parsing again.
                newSchema = SchemaStore.parseSchema(jsonContent);

                // 1. check bundle version
                // 2. check schema file version
                // 3. check test or release version
                boolean invalid = (newSchema == null || (!TextUtils.isEmpty(newSchema.bundleVersion) && !newSchema.bundleVersion.equals(bundleVersion)) ||
                        !"2".equals(newSchema.schemaVersion) || newSchema.test != SchemaStore.isTest);
                // For example, a cached schema with bundleVersion "1.0" on an app reporting "1.1"
                // is rejected, while an empty bundleVersion passes that check. A rejected cache
                // sets needRequest and falls through to the assets.
                if (invalid) {
                    jsonContent = null;
                    newSchema = null;
                    needRequest = true;
                }
            }

            // Reached when no cache file exists or its content was empty or rejected, and every
            // such case sets needRequest.
            if (TextUtils.isEmpty(jsonContent)) {
                PingbackLogger.info("SchemaManager", "Loading cache from assets...");

                jsonContent = null;
                InputStream is = null;
                try {
                    is = context.getAssets().open("pb_schema.json");
                    jsonContent = PingbackManager.readStream(is);
                } catch (FileNotFoundException e) {
                    // ignore
                } catch (IOException e) {
                    // Missing assets are silent, while other read errors are only logged; either
                    // way jsonContent stays empty for the next fallback.
                    PingbackLogger.warnThrowable("FileUtils", e);
                } finally {
                    // The stream is closed on every path, including after a read error.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }

                // try to locate gzipped schema file
                if (TextUtils.isEmpty(jsonContent)) {
                    is = null;
                    try {
                        is = context.getAssets().open("pb_schema");
                        // The second asset is read as gzip-compressed text and is tried only when
                        // the plain JSON asset is absent or empty.
                        jsonContent = PingbackManager.readGzipString(is);
                    } catch (FileNotFoundException e) {
                        // ignore
                    } catch (IOException e) {
                        PingbackLogger.warnThrowable("FileUtils", e);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(jsonContent)) {
                        PingbackLogger.info("SchemaManager", "GZIP file located!");
                    }
                } else {
                    PingbackLogger.info("SchemaManager", "JSON file located!");
                }

                needRequest = true;
            }

            // now we can use jsonContent to build the schema
            if (!TextUtils.isEmpty(jsonContent)) {
                PingbackLogger.info("SchemaManager", "Building local cache");

                // If no source produced content, the previous schema is left unchanged. Asset
                // content is parsed here, and a parse failure sets the schema to null.
                schemaManager.schema = newSchema == null ? SchemaStore.parseSchema(jsonContent) : newSchema;
            }

            Schema currentSchema = schemaManager.schema;
            // A missing schema or version yields an empty string, which leaves pv out of the
            // request.
            String schemaVersion = currentSchema != null && currentSchema.version != null ? currentSchema.version : "";

            if (SchemaStore.isDebug) {
                // Without p1, an error is logged and no request is made, so nothing refreshes the
                // schema.
                if (TextUtils.isEmpty(p1)) {
                    PingbackManager.logError("SchemaManager", new PingbackException("Missing p1 parameter!"));
                } else {
                    final String host;
                    // The test flag picks between the test and release endpoints.
                    if (SchemaStore.isTest) {
                        host = "http://schema-api.example/test/openapi/v2/frontend/listEvent";
                    } else {
                        host = "http://schema-api.example/openapi/v2/frontend/listEvent";
                    }

                    StringBuilder builder = new StringBuilder(host);
                    builder.append("?p1=");
                    builder.append(p1);
                    builder.append("&bv=");
                    // For example, the query reads ?p1=abc&bv=1.1&pv=5 when a schema version is
                    // known, and otherwise carries only p1 and bv.
                    builder.append(bundleVersion);

                    if (!TextUtils.isEmpty(schemaVersion)) {
                        builder.append("&pv=");
                        builder.append(schemaVersion);
                    }

                    RequestBuilder<String> requestBuilder = new RequestBuilder<>();
                    requestBuilder.url = builder.toString();
                    requestBuilder.method = Method2.GET;
                    requestBuilder.shouldCache = false;
                    requestBuilder.responseClass = String.class;
                    // The callback runs on a worker thread and gets needRequest, which is true
                    // whenever the cache file was missing, empty or rejected.
                    requestBuilder.callbackOnWorkerThread = true;
                    requestBuilder.build().enqueue(new SchemaCallback(schemaManager, context, p1, bundleVersion, needRequest));
                }
            }
        }
    }
}
