/*
 * Base for JSON-backed models. getJsonString reads a field as a string and returns "" instead of
 * null for a null object, a rejected name, a missing field, or a value that
 * PassportHelper.isNullOrEmptyOrNullString accepts.
 */
package app.net.base;

import java.io.Serializable;

import app.authcheck.PassportHelper;

import org.json.JSONObject;

public abstract class BaseModel implements Serializable {

    public String getJsonString(JSONObject jsonObj, String name) {
        String value = "";
        if (jsonObj != null && !PassportHelper.isNullOrEmptyOrNullString(name)) {
            try {
                value = jsonObj.optString(name, "");
                if (PassportHelper.isNullOrEmptyOrNullString(value)) {
                    value = "";
                }
            } catch (Exception ignored) {
            }
            return value;
        } else {
            return value;
        }
    }
}
