package schema;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.pingback.log.PingbackLogger;

/**
 * Model class for pingback schema.<br/>
 *
 * Schema json structure:
 * <pre>
 * {
 *     code: "E0000",
 *     data: {
 *         v: "8",
 *         e: [{
 *             t: "b",
 *             url: "broker.example",
 *             nf: [{k: "bi"}, {k: "fc"}, ...]
 *         }, {
 *             t: "rpage",
 *             url: "msghome.example",
 *             nf: [{k: "bkt"}, {k: "altest"}, ...]
 *         }, {...}, ...]
 *     },
 *     ext: {
 *         // bundle version
 *         bv: "...",
 *         test: true / false,
 *         schema_v: "2"
 *     }
 * }
 * </pre>
 */
public class Schema {
    /**
     * Response code like "E0000"<br/>
     */
    public String code;

    /**
     * Schema data version, "v" in data.
     */
    public String version;

    /**
     * Component field name_set mapper<br/>
     *
     * Key is "t"<br/>
     * Value.key is "k" in {@link SchemaField}<br/>
     */
    public Map<String, SchemaComponent> components;

    /**
     * The bundle version, "bv" in ext.
     */
    public String bundleVersion = "";

    /**
     * Whether the schema is fetched in test mode.<br/>
     */
    public boolean test = false;

    /**
     * Schema format version, "schema_v" in ext.
     */
    public String schemaVersion = "";

    /**
     * {
     *   "code": "E0000",
     *   "data": {
     *     "v": "1",
     *     "e": [
     *       {"t": "prc", "url": "host.example", "nf": []}, ...
     *     ]
     *   },
     *   "ext": {
     *     "bv": "...",
     *     ...
     *   }
     * }
     * @param source the JSONObject
     * @return schema instance, null when ignored or without components.
     */
    public static Schema parse(JSONObject source) {
        final String code = source.optString("code");
        // "E9999" means the server asked to ignore this schema, so nothing is parsed and the
        // caller gets null.
        if ("E9999".equals(code)) {
            PingbackLogger.info("SchemaManager", "Parsing ignored data!");
            return null;
        }
        final JSONObject data = source.optJSONObject("data");
        if (data == null) {
            return null;
        }
        final JSONArray e = data.optJSONArray("e");
        // A schema with no "e" entries is treated as absent, not as an empty schema.
        if (e == null || e.length() <= 0) {
            return null;
        }
        final Schema schema = new Schema();
        schema.code = code;
        schema.version = data.optString("v");
        final int eLength = e.length();
        // Sized to the entry count, but entries that are not objects or have an empty "t" are
        // skipped, so the map can end up smaller or even empty.
        schema.components = new HashMap<>(eLength);
        for (int i = 0; i < eLength; i++) {
            final SchemaComponent component;
            final JSONObject json = e.optJSONObject(i);
            if (json == null) {
                component = null;
            } else {
                component = new SchemaComponent();
                // optString returns "" for a missing key, never null, so a missing "t" is dropped
                // by the check below.
                component.type = json.optString("t");
                component.url = json.optString("url");
                final Map<String, SchemaField> fields;
                final JSONArray nf = json.optJSONArray("nf");
                // A missing or empty "nf" leaves fields null rather than an empty map, and equals
                // and writeJson both handle that null.
                if (nf == null || nf.length() <= 0) {
                    fields = null;
                } else {
                    final int nfLength = nf.length();
                    fields = new HashMap<>(nfLength);
                    for (int j = 0; j < nfLength; j++) {
                        final JSONObject fieldJson = nf.optJSONObject(j);
                        if (fieldJson != null) {
                            final SchemaField field = new SchemaField();
                            field.value = fieldJson.optString("k");
                            // Keyed by field name, so a repeated "k" keeps only the last entry and
                            // an entry without "k" is stored under "".
                            fields.put(field.value, field);
                        }
                    }
                }
                component.fields = fields;
            }
            if (component != null && !TextUtils.isEmpty(component.type)) {
                // A later entry with the same "t" replaces an earlier one.
                schema.components.put(component.type, component);
            }
        }
        // extensions
        final JSONObject ext = source.optJSONObject("ext");
        if (ext != null) {
            // The ext values are copied only when "ext" is present, otherwise the field defaults
            // stay.
            schema.bundleVersion = ext.optString("bv", "");
            schema.test = ext.optBoolean("test", false);
            schema.schemaVersion = ext.optString("schema_v", "");
        }
        return schema;
    }

    /**
     * Build schema json without components.
     * <pre>
     * {
     *   code: "",
     *   data: {},
     *   ext: {
     *     // bundle version
     *     bv: "",
     *     test: true/false
     *   }
     * }
     * </pre>
     * @param sourceCode the schema code.
     * @param bundleVersion bundle version
     * @param test test mode flag
     * @return a built json string
     */
    public static String buildRequest(String sourceCode, String bundleVersion, boolean test) {
        try {
            // "data" is written as an empty object, so parsing this string back returns null for
            // lack of components.
            return new JSONStringer().object()
                    .key("code").value(sourceCode)
                    .key("data").object().endObject()
                    .key("ext").object()
                    .key("bv").value(bundleVersion == null ? "" : bundleVersion)
                    .key("test").value(test)
                    .endObject().endObject().toString();
        } catch (JSONException e) {
            PingbackLogger.errorThrowable("SchemaManager", e);
            // Callers must accept null here; SchemaCallback writes "{}" in that case.
            return null;
        }
    }

    /**
     * Serialize the Schema.<br/>
     * Format:<br/>
     * <pre>
     * {
     *     code: "E0000"
     *     data: {
     *         v: e.v,
     *         e: [
     *             {t: "b", url: "broker.example", nf: [{k: "bi"}, {k: "fc"}, ...]},
     *             {...},
     *             {...},
     *             ...
     *         ]
     *     },
     *     ext: {bv: "...", test: true/false, schema_v: "..."}
     * }
     * </pre>
     * @return string json
     */
    public String toJson() {
        try {
            final JSONStringer json = new JSONStringer().object()
                    .key("code").value(code)
                    .key("data").object()
                    .key("v").value(version)
                    .key("e").array();
            // With no components an empty "e" array is still written, so the output stays valid
            // JSON.
            if (components != null && !components.isEmpty()) {
                for (Map.Entry<String, SchemaComponent> entry : components.entrySet()) {
                    final SchemaComponent value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    // Components are written in HashMap iteration order, so the order of "e" can
                    // differ between runs.
                    value.writeJson(json);
                }
            }
            // Null strings in ext become "" so that the keys are always present.
            json.endArray().endObject()
                    .key("ext").object()
                    .key("bv").value(bundleVersion == null ? "" : bundleVersion)
                    .key("test").value(test)
                    .key("schema_v").value(schemaVersion == null ? "" : schemaVersion)
                    .endObject()
                    .endObject();
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A write failure returns null rather than a partial string.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || Schema.class != obj.getClass()) {
            return false;
        }

        Schema schema = (Schema) obj;
        // Only version and components take part; code, bundleVersion, test and schemaVersion are
        // ignored, so schemas fetched in different modes can still be equal.
        return TextUtils.equals(version, schema.version) &&
                (components == schema.components || (components != null && components.equals(
                        schema.components)));
    }

    @Override
    public int hashCode() {
        // Hashes the same two members that equals compares.
        return Arrays.hashCode(new Object[]{version, components});
    }
}
