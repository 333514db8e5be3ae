/*
 * Gives model classes lenient JSON readers that log and absorb exceptions instead of throwing. The
 * string, int, long and boolean readers return their default when the object is null or the name
 * is blank. The array and object readers return null on any failure.
 */
package app.pay.model2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppUtils;

public abstract class JsonBean implements Serializable {

    public String optStringOr(JSONObject json, String name, String fallback) {
        if (json != null && !AppUtils.isBlank(name)) {
            try {
                // org.json supplies the fallback when the key is missing, and a blank result is
                // then turned into "". So a key holding "" gives "" even with fallback "x", while
                // a missing key gives "x".
                String value = json.optString(name, fallback);
                return AppUtils.isBlank(value) ? "" : value;
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }

        return fallback;
    }

    public int optInt(JSONObject json, String name) {
        int result = 0;
        if (json != null && !AppUtils.isBlank(name)) {
            try {
                // A missing key, or a value org.json cannot read as a number, gives 0.
                result = json.optInt(name,0);
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }
        return result;
    }

	public long optLong(JSONObject json, String name) {
		long result = 0;
		if (json != null && !AppUtils.isBlank(name)) {
			try {
				result = json.optLong(name,0);
			} catch (Exception e) {
				AppUtils.logError(e);
			}
		}
		return result;
	}

    public JSONArray optJSONArray(JSONObject json, String name) {
        JSONArray array = null;
        try {
            // There is no null check on json here: a null object throws inside the try, and the
            // catch logs it and leaves the result null.
            array = json.optJSONArray(name);
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        return array;
    }

    public boolean optBoolean(JSONObject json, String name,boolean fallback) {
        boolean result = fallback;
        if (json != null && !AppUtils.isBlank(name)) {
            try {
                result = json.optBoolean(name, fallback);
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }
        return result;
    }

    public JSONObject optJSONObject2(JSONObject json, String name) {
        JSONObject result = null;
        try {
            result = json.optJSONObject(name);
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        return result;
    }

    public String optString(JSONObject json, String name) {
        return optStringOr(json, name, "");
    }
}
