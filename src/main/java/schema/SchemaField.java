/*
 * Holds one schema field name, written as {"k": name}. Equality and hash use only that name, so
 * component equality compares fields by name alone.
 */
package schema;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Model class for schema field.<br/>
 */
public class SchemaField {
    /**
     * Field name.
     */
    public String value;

    /**
     * {"k": "field_name"}
     * @param json the JSONStringer writer
     */
    public void writeJson(JSONStringer json) throws JSONException {
        json.object().key("k").value(value).endObject();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || SchemaField.class != obj.getClass()) {
            return false;
        }

        SchemaField field = (SchemaField) obj;
        // TextUtils.equals treats two null names as equal.
        return TextUtils.equals(value, field.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{value});
    }
}
