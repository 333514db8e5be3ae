/*
 * Base for JSON beans whose getters wrap org.json opt* lookups in try/catch, log any exception
 * through AppUtils.logError and fall back to a default: null for objects and arrays, "" for
 * strings, 0 for ints and the caller's value for booleans.
 */
package app.data.parse;

import app.debuglog.DebugLog;
import app.util2.AppUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析Json的实现基类
 */

public abstract class JsonBean implements Serializable {

	/**
	 * A null object throws inside the try, so the error is logged and null is returned.
	 */
	public JSONObject getJsonObject(final JSONObject object, final String key) {
		try {
			return object.optJSONObject(key);
		} catch (Exception e) {
            AppUtils.logError(e);
		}
		return null;
	}

	public JSONArray getJsonArray(final JSONObject object, final String key) {
		try {
			return object.optJSONArray(key);
		} catch (Exception e) {
            AppUtils.logError(e);
		}
		return null;
	}

	/**
	 * Never returns null; a missing object, key or value yields "", and the value then passes
	 * through AppUtils.isBlank.
	 */
	public String getString(final JSONObject object, final String key) {

		String defaultValue = "";
		if (object == null || AppUtils.isBlank(key)) {
			return defaultValue;
		}

		try {
			String value = object.optString(key, defaultValue);
			return (AppUtils.isBlank(value) ? "" : value);
		} catch (Exception e) {
            AppUtils.logError(e);
		}
		return defaultValue;
	}

	/**
	 * Only the key is checked up front, so a null object makes optInt throw; that is logged and 0
	 * returned.
	 */
	public int getInt(final JSONObject object, final String key) {
		int defaultValue = 0;
		// key为空时直接返回默认值
		if (AppUtils.isBlank(key)) {
			return defaultValue;
		}
		try {
			return object.optInt(key, defaultValue);
		} catch (Exception e) {
            AppUtils.logError(e);
		}
		return defaultValue;
	}

	/**
	 * Either a null object or a blank key returns the caller's defaultValue without touching the
	 * JSON.
	 */
	public boolean getBoolean(final JSONObject object, final String key,
			final boolean defaultValue) {
		if (object == null || AppUtils.isBlank(key)) {
			return defaultValue;
		}
		try {
			return object.optBoolean(key, defaultValue);
		} catch (Exception e) {
            AppUtils.logError(e);
		}
		return defaultValue;
	}
}
