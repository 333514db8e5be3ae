/*
 * Supplies device and app identifiers to the IdProvider contract. Ids come from DeviceUtil and
 * QyContext for the passed context, the app key comes from the AppHolder application, and the
 * extra params come from the tracker's application plus QyContext. Each lookup turns a null result
 * into a NullPointerException carrying the expression text, and checked failures leave through
 * sneakyThrow.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import device.info.DeviceUtil;
import app.settings.QyProperties;
import idsource.IdProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.context.QyContext;

public final class DeviceInfoProvider implements IdProvider {
	public final AppLifecycleTracker host;

	public DeviceInfoProvider(AppLifecycleTracker host) {
	    this.host = host;
	}

	@Override
	@SuppressLint("RestrictedApi")
	public String getAltId(Context context) {
		String androidId = DeviceUtil.getAndroidId(context);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(androidId, "DeviceUtil.getAndroidId(p0)");
		return androidId;
	}

	@Override
	public Map<String, String> getExtraParams(Context context) {
		try {
			// LinkedHashMap keeps insertion order, so the map iterates platform_id, app_v, qyid.
			Map params = (Map)(new LinkedHashMap());
			params.put("platform_id", "2_22_116");
			// getPackageInfo throws NameNotFoundException if the package is missing; the catch
			// below passes it on to the caller unchanged.
			String version = host.application.getPackageManager().getPackageInfo(host.application.getPackageName(),
					0).versionName;
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(version, "application.packageManag\u2026            ).versionName");
			params.put("app_v", version);
			String id = QyContext.getQiyiId(context);
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "QyContext.getQiyiId(p0)");
			params.put("qyid", id);
			return params;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getAppKey() {
		// Reads the global application, so AppHolder.application must already be set.
		String key = QyProperties.getExportKey(AppHolder.getApplication());
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "QYProperties.getExportKey(GlobalContext.get())");
		return key;
	}

	@Override
	public String getDeviceId(Context context) {
		String id = QyContext.getQiyiId(context);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "QyContext.getQiyiId(p0)");
		return id;
	}

	@Override
	public String getDeviceIdV2(Context context) {
		String id = QyContext.getIdV2(context);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "QyContext.getQiyiIdV2(p0)");
		return id;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original Throwable is thrown unwrapped and the
		// method never returns.
		throw (T) thrown;
	}
}
