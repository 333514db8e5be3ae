package schema;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class SchemaComponent {
    /**
     * Component type, "t" in json.<br/>
     */
    public String type;

    public String url;

    /**
     * Field name_set in this component.<br/>
     *
     * Map's key is {@link SchemaField#value}
     */
    public Map<String, SchemaField> fields;

    /**
     * <pre>
     * {
     *     t: "b",
     *     url: "broker.example",
     *     nf: [{k: "bi"}, {k: "fc"}, ...]
     * }
     * </pre>
     * @param json the JSONStringer object
     */
    public void writeJson(JSONStringer json) throws JSONException {
        // "nf" is always written, as [] when fields is null or empty.
        json.object()
                .key("t").value(type)
                .key("url").value(url)
                .key("nf").array();
        if (fields != null && !fields.isEmpty()) {
            for (Map.Entry<String, SchemaField> entry : fields.entrySet()) {
                // Entries with a null value would throw here; parse never stores null values.
                entry.getValue().writeJson(json);
            }
        }
        json.endArray().endObject();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || SchemaComponent.class != obj.getClass()) {
            return false;
        }

        SchemaComponent component = (SchemaComponent) obj;
        // A null fields map equals only another null map, not an empty one.
        return TextUtils.equals(type, component.type)
                && TextUtils.equals(url, component.url)
                && (fields == component.fields || (fields != null && fields.equals(component.fields)));
    }

    @Override
    public int hashCode() {
        // Must hash the same three members that equals compares.
        return Arrays.hashCode(new Object[]{type, url, fields});
    }
}
