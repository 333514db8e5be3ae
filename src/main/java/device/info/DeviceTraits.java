/*
 * Answers device capability questions by reading Android system properties or hidden telephony
 * classes through reflection. Each capability check keeps its answer in a public static int, where
 * -1 means not yet checked, 0 false and 1 true. The lookup therefore runs once per process, and
 * later calls only compare the stored state. getSystemProperty is the shared reader the
 * property-based checks build on.
 */
package device.info;

import android.text.TextUtils;

import app.device.util.DeviceUtils;
import framework.core.android.ui.account.page.ExceptionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceTraits {

	public static int vivoFiveGState = -1;

	public static int nrSupportedState = -1;

	public static int fiveGModelState = -1; // 5G硬件


	/**
	 * Calls the hidden SystemProperties.get(key, default) reflectively; if the class or method
	 * cannot be reached, the failure is reported and defaultValue is returned unchanged.
	 */
	public static String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method get = clz.getMethod("get", String.class, String.class);
			value = (String) get.invoke(clz, key, defaultValue);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
				| ClassNotFoundException e) {
			ExceptionUtils.reportThrowable(e);
		}
		return value;
	}

	public static boolean isMiui() {
		// An absent property returns the default, which counts as no match; any non-empty value
		// counts as a match.
		String miui = getSystemProperty("ro.miui.ui.version.name", "");
		return !TextUtils.isEmpty(miui);
	}

	public static boolean isNrSupported() {
		boolean nrSupport = false;
		if (nrSupportedState == -1){
			try {
				Class<?> clz = Class.forName("android.telephony.HwTelephonyManager");
				Method get = clz.getMethod("isNrSupported");
				// Any reflective failure leaves nrSupport false, so state 0 is cached and the
				// lookup is never retried.
				Object manager = clz.newInstance();
				nrSupport = (Boolean) get.invoke(manager);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
					| ClassNotFoundException | InstantiationException e) {
				ExceptionUtils.reportException(e);
			}
			if (nrSupport){
				nrSupportedState = 1;
			} else {
				nrSupportedState = 0;
			}
		}

		return (nrSupportedState == 1);
	}

	public static boolean isFiveGDevice() {
		if (fiveGModelState == -1) {
			int radio5G = DeviceUtils.toIntOr(getSystemProperty("ro.vendor.radio.5g", "0"), 0);
			String model = DeviceUtil.getDeviceModel();
			boolean fiveG = false;
			// A listed model name wins even when the radio property reads 0.
			if ("MI 10".equalsIgnoreCase(model) || "MI 10 Pro".equalsIgnoreCase(model)
					|| "Redmi K30 5G".equalsIgnoreCase(model) || "MI9 Pro 5G".equalsIgnoreCase(model)) {
				fiveG = true;
			} else if (radio5G > 0) {
				fiveG = true;
			}
			if (fiveG){
				fiveGModelState = 1;
			} else {
				fiveGModelState = 0;
			}
		}
		return (fiveGModelState == 1);
	}

	// 是否为vivo 5G机型
	public static boolean isVivoFiveG() {
		boolean hasVivoFiveG = false;
		if (vivoFiveGState == -1) {
			if (vivoFiveGState == -1){
				String vivoFiveGOld = getSystemProperty("ro.boot.sdx50m", "");
				String vivoFiveG = getSystemProperty("persist.radio.vivo.fiveg", "");
				hasVivoFiveG = "1".equals(vivoFiveGOld) || "1".equals(vivoFiveG);

				if (hasVivoFiveG){
					vivoFiveGState = 1;
				} else {
					vivoFiveGState = 0;
				}
			}

			if (vivoFiveGState == 1){
				hasVivoFiveG = true;
			}
			if (hasVivoFiveG){
				vivoFiveGState = 1;
			} else {
				vivoFiveGState = 0;
			}
		}

		return (vivoFiveGState == 1);
	}
}
