/*
 * Collects device facts for the app: a display model name, a summary string, a combined device id
 * built from the IMEI and Android id, the current process name, and a coarse device level. Model,
 * IMEI, Android id and total memory are cached in static fields after their first lookup. The two
 * ids are also persisted in the "base_core_file" preferences through getStoredValue and
 * putStoredValue, so later launches read them back instead of asking the system. getDeviceLevel
 * parses a JSON rule set from preferences and hands its "bad" and "low" sections to
 * matchesDeviceConfig, which may in turn call getDeviceModel.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.common.SharedPrefs;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.privacy.api.PrivacyApi;
import device.FieldAccessHelper;
import app.util5.StringUtils;
import device.reflect.ReflectionException;
import storage.files.FileUtils;

public class DeviceUtil {

	/**
	 * Levels that getDeviceLevel can return; value holds a number for each level (BAD 1, LOW 2,
	 * UNKNOWN -1).
	 */
	public static enum DeviceLevel {
		LOW(2), BAD(1), UNKNOWN(-1);

		public int value;

		private DeviceLevel(int i) {
			this.value = i;
		}
	}

	/**
	 * Set once getDeviceModel has filled deviceModel; while true, later calls return the cached
	 * value even when it is empty.
	 */
	public static boolean modelLoaded = false;
	public static String deviceModel = "";
	/**
	 * Cached ids filled by getDeviceId or getAndroidId; once non-empty they are returned without
	 * reading preferences or calling the system.
	 */
	public static String imei;
	public static String androidId;
	/**
	 * Total memory in MB as read by matchesDeviceConfig; zero or below means not yet read, so a
	 * read that left 0 is retried on the next call.
	 */
	public static long cachedTotalMemMb;

	public static String getSystemInfo() {
		// Builds for example "Android10-maker-prod(model)": the release follows "Android" with no
		// separator, and the model comes from getDeviceModel.
		StringBuilder sysInfo = new StringBuilder("Android");
		sysInfo.append(Build.VERSION.RELEASE).append("-")
				.append(Build.MANUFACTURER + "-" + Build.PRODUCT).append("(")
				.append(getDeviceModel()).append(")");
		return sysInfo.toString();
	}

	public static String getDeviceModel() {
		if (modelLoaded) {
			return deviceModel;
		}
		// On MIUI the model comes from the hidden SystemProperties.get(key, default) through
		// reflection, preferring the market name and falling back to ro.product.model; any
		// reflection failure is reported and leaves an empty model.
		if (DeviceTraits.isMiui()) {
			String val = "";
			try {
				Class clz = Class.forName("android.os.SystemProperties");
				Method m = clz.getDeclaredMethod("get", String.class,
						String.class);
				// get is static, so the receiver passed to invoke is ignored.
				val = (String) m.invoke(clz, "ro.product.marketname", "");
				if (TextUtils.isEmpty(val)) {
					val = (String) m.invoke(clz, "ro.product.model", "");
				}
			} catch (NoSuchMethodException | IllegalAccessException
					| InvocationTargetException | ClassNotFoundException e) {
				ExceptionUtils.reportException(e);
			}
			deviceModel = val;
		} else {
			deviceModel = Build.MODEL;
		}
		// Guarantees callers a non-null string whichever branch ran, before the cache is marked
		// loaded.
		if (deviceModel == null) {
			deviceModel = "";
		}
		modelLoaded = true;
		return deviceModel;
	}

	// Combines imei and android id (from memory, stored file or system api) into one id
	public static String getDeviceId(Context context) {
		// IMEI lookup order: memory, then "imei" in base_core_file, then VALUE_IMEI_INFO in
		// default_sharePreference, then PrivacyApi; a value from the system is also saved to
		// VALUE_IMEI_INFO, and whatever is found is stored back under "imei" so the next launch
		// stops at the second step.
		if (TextUtils.isEmpty(imei)) {
			String sp_imei = DeviceUtil.getStoredValue(context, "imei");
			String sd_imei = "";

			if (!TextUtils.isEmpty(sp_imei)) {
				imei = sp_imei;
				DebugLog.verboseFormatted("DeviceUtil", "getImeiV2 sp:", imei);
			} else if (!TextUtils.isEmpty(sd_imei)) {
				imei = sd_imei;
				DebugLog.verboseFormatted("DeviceUtil", "getImeiV2 sd:", imei);
			} else {
				String id = "";
				if (!StringUtils.isEmpty(imei)) {
					id = imei;
				} else {
					id = SharedPrefs.getInstance(context, "default_sharePreference")
							.getString("VALUE_IMEI_INFO", "");
					if (!StringUtils.isEmpty(id)) {
						imei = id;
					} else {
						id = PrivacyApi.getImei(context);
						if (!StringUtils.isEmpty(id)) {
							imei = id;
							SharedPrefs.getInstance(context, "default_sharePreference")
									.putValue("VALUE_IMEI_INFO", imei, false);
						}
					}
				}
				// A missing IMEI becomes "0", which is non-empty, so the system is not asked again
				// while this value stays in memory or storage.
				if (TextUtils.isEmpty(id)) {
					id = "0";
				}
				imei = id;

				DeviceUtil.putStoredValue(context, "imei", imei);
				DebugLog.verboseFormatted("DeviceUtil", "getImeiV2 api:", imei);
			}
		} else {
			DebugLog.verboseFormatted("DeviceUtil", "getImeiV2 memory:", imei);
		}
		String currentImei = imei;
		List<String> mAndroidIdServes = PrivacyApi.androidIdServes;

		String sp_android_id = null;
		String sd_android_id = "";
		// Same order for the Android id without the second preference file; the result is shared
		// with getAndroidId through the static field and the "android_id" key.
		if (!TextUtils.isEmpty(androidId)) {
			DebugLog.verboseFormatted("DeviceUtil", "getAndroidIdV2 memory:",
					androidId);
		} else {
			sp_android_id = DeviceUtil.getStoredValue(context, "android_id");
			if (!TextUtils.isEmpty(sp_android_id)) {
				androidId = sp_android_id;
				DebugLog.verboseFormatted("DeviceUtil",
						"getAndroidIdV2 sp:", androidId);
			} else if (!TextUtils.isEmpty(sd_android_id)) {
				androidId = sd_android_id;
				DebugLog.verboseFormatted("DeviceUtil",
						"getAndroidIdV2 sd:", androidId);
			} else {
				String id = PrivacyApi.getAndroidId(context);
				if (TextUtils.isEmpty(id)) {
					id = "0";
				}
				androidId = id;
				DeviceUtil.putStoredValue(context, "android_id", androidId);
				DebugLog.verboseFormatted("DeviceUtil",
						"getAndroidIdV2 api:", androidId);
			}
		}
		String currentAndroidId = androidId;

		// Joins the three hex-filtered parts with "2"; the third part is always "0". E.g. IMEI
		// "86-1" and Android id "a1b2" give "86Z1" + "2" + "a1b2" + "2" + "0" = "86Z12a1b220".
		return sanitizeHex(TextUtils.isEmpty(currentImei) ? "0" : currentImei)
				+ "2" + sanitizeHex(TextUtils.isEmpty(currentAndroidId) ? "0" : currentAndroidId)
				+ "2" + sanitizeHex(TextUtils.isEmpty("") ? "0" : "");
	}

	/**
	 * Output has the same length as the input, one character per position: "ab-12" becomes
	 * "abZ12". A null argument throws NullPointerException.
	 */
	public static String sanitizeHex(String hex) {
		// characters other than 0-9, A-F and a-f are replaced with 'Z'
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hex.length(); i++) {
			char c = hex.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F')
					|| (c >= 'a' && c <= 'f')) {
				sb.append(c);
			} else {
				sb.append('Z');
			}
		}
		return sb.toString();
	}

	public static String getStoredValue(Context context, String key) {
		// A missing key reads as "", which every caller here treats as not stored.
		String _result = SharedPrefs.getInstance(context, "base_core_file").getString(key, "");
		return _result;
	}

	public static void putStoredValue(Context context, String key,
			String value) {
		SharedPrefs.getInstance(context, "base_core_file").putValue(key, value, true);
	}

	/**
	 * Returns true as soon as one rule in the section matches, checked in order: SDK version,
	 * total memory, model list, then the startup counters; a null section returns false. Keys that
	 * are absent or 0 disable the SDK and memory rules.
	 */
	public static boolean matchesDeviceConfig(Context context, JSONObject config) {
		if (config == null) {
			return false;
		}
		boolean matchModel = false;
		boolean matchMemory = false;
		boolean matchOSSdk = false;
		List<String> deviceList = new ArrayList<>();

		int osSdkInt = config.optInt("os_sdk_int", 0);
		int memoryMbThreshold = config.optInt("memory", 0);

		// Empty entries are dropped so they cannot match an empty model name from getDeviceModel.
		JSONArray deviceModel = config.optJSONArray("devices");
		if (deviceModel != null) {
			for (int i = 0; i < deviceModel.length(); i++) {
				String model = deviceModel.optString(i);
				if (!TextUtils.isEmpty(model)) {
					deviceList.add(model);
				}
			}
		}

		// a system version not above the configured one matches
		if (osSdkInt != 0 && Build.VERSION.SDK_INT <= osSdkInt) {
			matchOSSdk = true;
		}

		if (!matchOSSdk) {
			if (memoryMbThreshold != 0) {
				// 注意：单位保持用M！！！
				if (cachedTotalMemMb <= 0) {
					ActivityManager am = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
					try {
						am.getMemoryInfo(memoryInfo);
					} catch (RuntimeException e) {
						ExceptionUtils.reportException(e);
					}
					// Bytes to MB by integer division, e.g. 2147483648 bytes gives 2048; if
					// getMemoryInfo threw, totalMem keeps its default 0.
					cachedTotalMemMb = memoryInfo.totalMem / 1024 / 1024;
				}
				// totalMem == 0 时记为高配
				if (cachedTotalMemMb != 0 && cachedTotalMemMb <= memoryMbThreshold) {
					matchMemory = true;
				} else {
					matchMemory = false;
				}
			}

			if (!matchMemory) {
				if (!deviceList.isEmpty()) {
					String deviceModelName = DeviceUtil.getDeviceModel();
					for (String model : deviceList) {
						if (!TextUtils.isEmpty(model)
								&& model.equalsIgnoreCase(deviceModelName)) {
							matchModel = true;
							break;
						}
					}
				}
				if (!matchModel) {
					// Absent counters default to Integer.MAX_VALUE, so a section with none of
					// these keys, such as the default "low": {}, returns false here.
					int adStartup = config.optInt("ad_startup", Integer.MAX_VALUE);
					int noAdStartup = config.optInt("no_ad_startup",
							Integer.MAX_VALUE);

					// only a negative value in one of them still counts as a match
					if (adStartup >= 0 && noAdStartup >= 0) {
						return false;
					}
				}
			}
		}

		return true;
	}

	@SuppressLint("WrongConstant")
	public static String getProcessName(Context context) {
		int pid;
		// From API 28 the platform gives the name directly; older versions try the framework's
		// internal fields, then the running-process list, then /proc.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return Application.getProcessName();
		}

		String result = null;

		// try get from getActivityThread#mBoundApplication#processName
		try {
			// Reads ActivityThread.sCurrentActivityThread, then its mBoundApplication, then that
			// object's processName; a failure at any step is wrapped in ReflectionException,
			// reported by the outer catch, and leaves result null so the fallbacks run.
			Class<?> clzActivityThread;
			try {
				clzActivityThread = Class
						.forName("android.app.ActivityThread");
			} catch (Exception e) {
				throw new ReflectionException(e);
			}
			Object activityThread;
			try {
				Field sCurrentActivityThreadField = null;
				try {
					sCurrentActivityThreadField = clzActivityThread
							.getField("sCurrentActivityThread");
					FieldAccessHelper.makeAccessible(sCurrentActivityThreadField);
				} catch (NoSuchFieldException e) {
					// getField sees only public fields, so this walks getDeclaredField up the
					// superclass chain until a class declares the field or the chain ends; the two
					// lookups below repeat the same pattern.
					Class curClass = clzActivityThread;

					while (null == sCurrentActivityThreadField
							&& null != curClass) {
						try {
							sCurrentActivityThreadField = curClass
									.getDeclaredField("sCurrentActivityThread");
							FieldAccessHelper.makeAccessible(sCurrentActivityThreadField);
							// success
							break;

						} catch (NoSuchFieldException e1) {
							sCurrentActivityThreadField = null;
						} finally {
							curClass = curClass.getSuperclass();
						}
					}

					// check field
					if (null == sCurrentActivityThreadField) {
						throw new ReflectionException(e);
					}
				}
				// The field is static, so the argument passed as receiver is ignored.
				activityThread = sCurrentActivityThreadField
						.get(clzActivityThread);
			} catch (Exception e) {
				throw new ReflectionException(e);
			}

			Class<?> clzActivityThreadClass = null;
			if (null != activityThread) {
				clzActivityThreadClass = activityThread.getClass();
			}

			// check mBoundApplication
			Object boundApplication;
			try {
				// find field
				if (null == clzActivityThreadClass) {
					// Reached only when activityThread is null; getClass then throws, and the
					// catch below turns that into a ReflectionException.
					clzActivityThreadClass = activityThread.getClass();
				}
				Field mBoundApplicationField = null;
				try {
					mBoundApplicationField = clzActivityThreadClass
							.getField("mBoundApplication");
					FieldAccessHelper.makeAccessible(mBoundApplicationField);
				} catch (NoSuchFieldException e) {
					Class curClass = clzActivityThreadClass;

					while (null == mBoundApplicationField && null != curClass) {
						try {
							mBoundApplicationField = curClass
									.getDeclaredField("mBoundApplication");
							FieldAccessHelper.makeAccessible(mBoundApplicationField);
							// success
							break;

						} catch (NoSuchFieldException e1) {
							mBoundApplicationField = null;
						} finally {
							// 上层
							curClass = curClass.getSuperclass();
						}
					}

					// check
					if (null == mBoundApplicationField) {
						throw new ReflectionException(e);
					}
				}

				boundApplication = mBoundApplicationField.get(activityThread);

			} catch (Exception e) {
				throw new ReflectionException(e);
			}

			Class<?> clzAppBindDataClass = null;
			if (null != boundApplication) {
				clzAppBindDataClass = boundApplication.getClass();
			}

			// try mBoundApplication#processName
			try {
				// find field
				if (null == clzAppBindDataClass) {
					clzAppBindDataClass = boundApplication.getClass();
				}

				Field fProcessName = null;
				try {
					fProcessName = clzAppBindDataClass.getField("processName");
					FieldAccessHelper.makeAccessible(fProcessName);
				} catch (NoSuchFieldException e) {
					Class curClass = clzAppBindDataClass;

					while (null == fProcessName && null != curClass) {
						try {
							fProcessName = curClass
									.getDeclaredField("processName");
							FieldAccessHelper.makeAccessible(fProcessName);
							// success
							break;
						} catch (NoSuchFieldException e1) {
							fProcessName = null;
						} finally {
							curClass = curClass.getSuperclass();
						}
					}

					// check field
					if (null == fProcessName) {
						throw new ReflectionException(e);
					}
				}

				// get value
				final Object retValObject = fProcessName.get(boundApplication);

				// A null or non-String value leaves result null, which sends control to the
				// fallbacks.
				if (retValObject instanceof String) {
					result = (String) retValObject;
				}
			} catch (Exception e) {
				throw new ReflectionException(e);
			}
		} catch (ReflectionException e) {
			ExceptionUtils.reportException(e);
		}

		if (!TextUtils.isEmpty(result)) {
			return result;
		}

		pid = android.os.Process.myPid();

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		try {
			if (am != null) {
				if (am.getRunningAppProcesses() != null) {
					// Returns the name of the first entry whose pid equals this process's pid;
					// null entries are skipped.
					for (ActivityManager.RunningAppProcessInfo appProcess : new ArrayList<>(
							am.getRunningAppProcesses())) {
						if (appProcess != null && appProcess.pid == pid) {
							return appProcess.processName;
						}
					}
				}
			}
		} catch (NullPointerException e) {
			ExceptionUtils.reportException(e);
		} catch (RuntimeException e) {
			ExceptionUtils.reportException(e);
		}
		String processNameLast = null;
		FileReader cmdReader = null;
		BufferedReader bufferReader = null;
		try {
			cmdReader = new FileReader(String.format("/proc/%d/cmdline",
					android.os.Process.myPid()));

			bufferReader = new BufferedReader(cmdReader);
			String processNameFromCmdLine = bufferReader.readLine();
			// trim drops characters up to U+0020 from both ends, which removes trailing NUL bytes
			// from cmdline.
			processNameLast = processNameFromCmdLine.trim();
			return processNameLast;
		} catch (IOException e) {
			ExceptionUtils.reportThrowable(e);
		} finally {
			FileUtils.closeQuietly(bufferReader);
			FileUtils.closeQuietly(cmdReader);
		}
		// Reached only after an IOException, so null is returned.
		return processNameLast;
	}

	public static volatile DeviceLevel cachedLevel;

	/**
	 * Rules default to a "bad" section matching SDK 21 or lower or at most 1024 MB of memory, and
	 * an empty "low" section that never matches. "bad" is tested first, so a device matching both
	 * is BAD; an empty setting, malformed JSON or no match gives UNKNOWN. E.g. SDK 29 with 3072 MB
	 * fails every "bad" rule and ends as UNKNOWN.
	 */
	public static DeviceLevel getDeviceLevel(Context context) {
		String settings = SharedPrefs.getInstance(context, "low_end_device_sharePreference").getString(
				"SP_KEY_LOW_END_DEVICE_CONFIG",
				"{\"bad\":{\"os_sdk_int\":21,\"memory\":1024}," + "\"low\":{}}");
		DeviceLevel deviceLevel = DeviceLevel.UNKNOWN;

		try {
			if (!StringUtils.isEmpty(settings)) {
				JSONObject jsonObject = new JSONObject(settings);
				if (matchesDeviceConfig(context,
						jsonObject.optJSONObject("bad"))) {
					deviceLevel = DeviceLevel.BAD;
				} else if (matchesDeviceConfig(context,
						jsonObject.optJSONObject("low"))) {
					deviceLevel = DeviceLevel.LOW;
				}
			}
		} catch (JSONException e) {
			ExceptionUtils.reportThrowable(e);
		}
		return deviceLevel;
	}

	/**
	 * The Android id as getDeviceId resolves it: the value in memory, else the stored one, else
	 * the system's (stored for next time); "0" when the system gives none.
	 */
	public static String getAndroidId(Context context) {
		if (TextUtils.isEmpty(androidId)) {
			String stored = DeviceUtil.getStoredValue(context, "android_id");
			if (!TextUtils.isEmpty(stored)) {
				androidId = stored;
			} else {
				String id = PrivacyApi.getAndroidId(context);
				androidId = TextUtils.isEmpty(id) ? "0" : id;
				DeviceUtil.putStoredValue(context, "android_id", androidId);
			}
		}
		return androidId;
	}
}
