/*
 * Static helpers for a web container and its downloads. buildCommonConfiguration copies a
 * WebViewConfiguration into a CommonWebViewConfiguration builder and picks title bar, plug-in and
 * bridger class names along the way. Other methods turn download redirect chains, stored webview
 * preferences and callback requests into JSON. The reporting methods send data through the shared
 * JsBridge singleton only while it is connecting, and each send takes the next value of that
 * bridge's timeoutMillis counter. Download start and resume calls go to one of two module
 * interfaces depending on isMainProcess, and the static chromeDebugEnabled flag is echoed into the
 * settings JSON.
 */
package app.download.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import app.jsbridge.CallNativeHandler;
import app.jsbridge.DebugSettingsHandler;
import app.jsbridge.DebugToolHandler;
import app.jsbridge.EchoHandler;
import app.jsbridge.EnableChromeDebugHandler;
import app.jsbridge.EvalJsHandler;
import app.jsbridge.EvalJsSilentHandler;
import app.jsbridge.JsBridge;
import app.jsbridge.WebViewStatusHandler;

import app.device.util.DeviceUtils;
import app.download.model.FollowUpBean;
import app.lite.ui.PassportUtils;
import app.module.service.voice.IVoiceAsrController;
import app.web.timing.JsHandlerRegistry;

import app.util5.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Random;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.Game;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;
import org.velreren.video.module.api.bravolor.IBravoLor;
import org.velreren.video.module.api.bravolor.IBravoLorSameProcess;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.v2.ModuleManager;

public final class WebViewDownloadUtils {
	/**
	 * Read by buildWebviewSettingsJson as the value of its final enableChromeDebug entry.
	 */
	public static boolean chromeDebugEnabled;

	public static Executor executor;

	/**
	 * Every field is copied onto a fresh builder; a null configuration skips all copying and
	 * returns build() of an untouched builder, so the result carries only the builder's defaults.
	 */
	public static CommonWebViewConfiguration buildCommonConfiguration(WebViewConfiguration configuration) {
		CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
		if (configuration != null) {
			builder.loadUrl = configuration.loadUrl;
			// A given title is locked: the page's own title does not replace it.
			if (!TextUtils.isEmpty(configuration.title)) {
				builder.titleText = configuration.title;
				builder.lockTitleText = true;
			}
			builder.screenOrientation = configuration.screenOrientation;
			builder.isPortrait = configuration.isPortrait;
			builder.playSource = configuration.playSource;
			builder.packageName = configuration.packageName;
			// The title bar style depends on immersion and the title bar's visibility: immersive
			// with a visible bar is 3, a plain visible bar 1, no bar 0.
			boolean titleBarVisible = configuration.titleBarVisibility == View.VISIBLE;
			if (configuration.isImmersion) {
				builder.titleStyle = titleBarVisible ? 3 : 0;
			} else {
				builder.titleStyle = titleBarVisible ? 1 : 0;
			}
			// The title bar and plug-in classes: the generic ones, or the coupon-center ones for an
			// ad app page (both its name and its icon given); the configuration's own classes win.
			String wndClass;
			String wndPackageClass;
			if (TextUtils.isEmpty(configuration.adAppName) || TextUtils.isEmpty(configuration.adAppIconUrl)) {
				wndClass = "QYWebWndClassImpleAll";
				wndPackageClass = "com.iqiyi.webcontainer.view.QYWebWndClassImpleAll";
				// The bridger defaults set in either branch are replaced further down only when
				// the configuration names a bridger class of its own.
				builder.bridgerClassName = "QYWebWndClassImpleAll";
				builder.bridgerClassPackageClassName = "com.iqiyi.webcontainer.view.QYWebWndClassImpleAll";
			} else {
				wndClass = "QYWebWndClassImple2CouponCenter";
				String pkg = "org.velreren.android.video.commonwebview";
				wndPackageClass = pkg + ".QYWebWndClassImple2CouponCenter";
				builder.bridgerClassName = "QYWebWndClassImple2CouponCenter";
				builder.bridgerClassPackageClassName = pkg + ".QYWebWndClassImple2CouponCenter";
				// A page with action parameters replaces only the title bar classes, so the
				// plug-in keeps the coupon-center ones.
				if (configuration.actionParameters != null) {
					// The joined value is
					// com.iqiyi.webcontainer.commonwebview.QYWebWndClassImpleForRN.
					String containerPkg = "com.iqiyi.webcontainer.";
					wndClass = "QYWebWndClassImpleForRN";
					wndPackageClass = containerPkg + "commonwebview.QYWebWndClassImpleForRN";
				}
			}
			// If either name is non-empty, both are taken from the configuration, so the other may
			// become empty or null; setting only wndClassName still overwrites extraInfoUrl with
			// configuration.wndClassPackageClassName.
			if (!TextUtils.isEmpty(configuration.wndClassName) || !TextUtils.isEmpty(configuration.wndClassPackageClassName)) {
				wndClass = configuration.wndClassName;
				wndPackageClass = configuration.wndClassPackageClassName;
			}
			builder.extraInfoText = wndClass;
			builder.extraInfoUrl = wndPackageClass;
			// The bridger pair follows the same either-one-replaces-both rule as the window class
			// pair above.
			if (!TextUtils.isEmpty(configuration.bridgerClassName) || !TextUtils.isEmpty(configuration.bridgerClassPackageClassName)) {
				builder.bridgerClassName = configuration.bridgerClassName;
				builder.bridgerClassPackageClassName = configuration.bridgerClassPackageClassName;
			}
			// From here on every field is copied one to one with no checks, so nulls and empty
			// strings pass straight through to the builder.
			builder.injectJSUrl = configuration.injectJSUrl;
			builder.downloadUrl = configuration.downloadUrl;
			builder.isCommercial = configuration.isCommercia;
			builder.forbidScheme = configuration.forbidScheme;
			builder.navigationBarFinishBtnText = configuration.backTVText;
			builder.titleBarBackgroundColor = configuration.titleBarColor;
			builder.navigationBarCloseBtnColor = configuration.closeTVTextColor;
			builder.navigationBarFinishBtnDrawableLeft = configuration.backTVDrawableLeft;
			builder.showCloseBtn = configuration.showCloseBtn;
			builder.showBottomBtn = configuration.showBottomBtn;
			builder.adExtrasInfo = configuration.adExtrasInfo;
			builder.needAudio = configuration.needAudio;
			builder.statusBarSameColor = configuration.setStatusBarSameColor;
			builder.immersion = configuration.immersion;
			builder.isOnlineService = configuration.isOnlineService;
			builder.needFinishWebKit = configuration.needFinishWebKit;
			builder.useNewMenuColor = configuration.useNewMenuColor;
			builder.entrancesClass = configuration.entrancesClass;
			builder.firstEntrance = configuration.firstEntrance;
			builder.secondEntrance = configuration.secondEntrance;
			builder.statusbarFontBlack = configuration.statusbarFontBlack;
			builder.statusBarStartColor = configuration.statusBarStartColor;
			builder.statusBarEndColor = configuration.statusBarEndColor;
			builder.titleBarIconColor = configuration.titleBarIconColor;
			builder.themeTransparent = configuration.themeTransparent;
			builder.experienceUrl = configuration.experienceUrl;
			builder.experienceTitle = configuration.experienceTitle;
			builder.hideShareBtn = configuration.hideShareBtn;
			builder.shouldDownLoadAuto = configuration.shouldDownLoadAuto;
			builder.forbidDownLoadOrJump = configuration.forbidDownLoadOrJump;
			builder.enterAnimAnimal = configuration.enterAnimAnimal;
			builder.exitAnim = configuration.exitAnim;
			builder.negativeFeedBackData = configuration.negativeFeedBackData;
			builder.hidePregessBar = configuration.hidePregessBar;
			builder.appUA = configuration.appUA;
			builder.jumpType = configuration.jumpType;
			builder.fitSideScroll = configuration.fitSideScroll;
			builder.supportRefresh = configuration.supportRefresh;
			builder.downloadBtnColor = configuration.downloadBtnColor;
			builder.permissionTvColor = configuration.permissionTvColor;
			builder.adMonitorExtra = configuration.adMonitorExtra;
			builder.serverId = configuration.serverId;
			builder.adAppName = configuration.adAppName;
			builder.adAppIconUrl = configuration.adAppIconUrl;
			builder.finishToMainActivity = configuration.finishToMainActivity;
			builder.disableAutoAddParams = configuration.disableAutoAddParams;
			builder.filterToNativePlayer = configuration.filterToNativePlayer;
			builder.showOrigin = configuration.showOrigin;
			builder.useOldJavaScriptOrScheme = configuration.useOldJavaScriptOrScheme;
			builder.isImmersion = configuration.isImmersion;
			builder.isShouldAddJs = configuration.isShouldAddJs;
			builder.isOnlyInvokeVideo = configuration.isOnlyInvokeVideo;
			builder.disableHardwareAcceleration = configuration.disableHardwareAcceleration;
			builder.shouldLoadPageInBg = configuration.shouldLoadPageInBg;
			builder.isCatchJSError = configuration.isCatchJSError;
		}
		return builder.build();
	}

	/**
	 * Produces a JSON array with one {order, ip, time, url} object per redirect step. It returns
	 * an empty string rather than "[]" when the download type is below 1000 or the follow-up list
	 * is null or empty.
	 */
	public static String buildDownloadIpJson(FileDownloadObject object) {
		final JSONArray paths = new JSONArray();

		try {
			// object and getDownloadConfig() are dereferenced inside the outer try, so a null at
			// either point is caught below and the method returns "[]" instead of "".
			if (object.getDownloadConfig().type < 1000) {
				return "";
			}

			if (object.followUpList == null) {
				return "";
			}
			// The loop runs over this copy, so later changes to followUpList do not reach the
			// iteration itself.
			final ArrayList<FollowUpBean> beans = new ArrayList<FollowUpBean>(object.followUpList);

			if (beans.isEmpty()) {
				return "";
			}

			try {
				int index = 0;
				for (FollowUpBean bean : beans) {
					// index is 1-based and also counts null entries. For a list of four non-null
					// beans, positions 1 and 2 keep their full URL and positions 3 and 4 are
					// masked; with a null at position 1, the bean at position 3 is still masked.
					index++;

					if (bean == null) {
						continue;
					}
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("order", bean.redirectOrder);
					String url = index > 2 ? StringUtils.maskUrl(bean.url) : bean.url;

					jsonObject.put("ip", bean.serverIp);
					jsonObject.put("time", bean.timestamp);
					jsonObject.put("url", url);
					paths.put(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paths.toString();
	}

	/**
	 * Builds a JSON array of name/value objects, one for each key read from the webview_sp
	 * preference file with "" as the default, followed by a final enableChromeDebug entry. Each
	 * key is passed twice, once as the name and once for the lookup, so the two must stay
	 * identical when edited.
	 */
	public static String buildWebviewSettingsJson() {
		JSONArray jsonArray = new JSONArray();

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList(" APP_WHITE_LIST", PassportUtils.getStringPreferenceInFile(QyContext.g(),
						" APP_WHITE_LIST", "", "webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_CONVERT_NATIVE_VIDEO",
						PassportUtils.getStringPreferenceInFile(QyContext.g(),
								"_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_OFFLINE",
						PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_WEB_OFFLINE", "",
								"webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_INSIDE_APPSTORE",
						PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_INSIDE_APPSTORE", "",
								"webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_WAKE_WHILE_LIST",
						PassportUtils.getStringPreferenceInFile(QyContext.g(),
								"_NC_WEB_WAKE_WHILE_LIST", "", "webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_NATIVE_API_WHITE_LIST",
						PassportUtils.getStringPreferenceInFile(QyContext.g(),
								"_NC_NATIVE_API_WHITE_LIST", "", "webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_WHITE_LIST",
						PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_WEB_WHITE_LIST", "",
								"webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_OFFLINE_WHILE_LIST",
						PassportUtils.getStringPreferenceInFile(QyContext.g(),
								"_NC_WEB_OFFLINE_WHILE_LIST", "", "webview_sp"))));

		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("_NC_WEB_LOAD_URL_LIST",
						PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_WEB_LOAD_URL_LIST",
								"", "webview_sp"))));

		// Unlike the stored strings above, this value is the boolean static flag, so the array
		// mixes string and boolean values.
		jsonArray.put(DeviceUtils.buildJson(Arrays.asList("name", "value"),
				Arrays.asList("enableChromeDebug", WebViewDownloadUtils.chromeDebugEnabled)));

		return jsonArray.toString();
	}

	/**
	 * Turns a {name, value} request into a {func, callback_handle, arguments} message. value must
	 * hold the text of a JSON object; if it does not, the JSONException is reported and an empty
	 * JSONObject is returned instead of null.
	 */
	public static JSONObject buildCallbackMessage(JSONObject obj) {
		try {
			// nextInt(5000) yields 0 to 4999, so callback_handle falls in 5000 to 9999 inclusive
			// and is picked afresh on each call, which means two calls can collide.
			return (JSONObject) DeviceUtils.buildJson(Arrays.asList("func", "callback_handle", "arguments"),
					Arrays.asList(DeviceUtils.optStringSafe(obj, "name"), 5000 + new Random().nextInt(5000),
							new JSONObject(DeviceUtils.optStringSafe(obj, "value"))));
		} catch (JSONException e) {
			PassportUtils.reportException(e);
		}
		return new JSONObject();
	}

	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest integer: 10 dip at
		// density 2.75 gives 27.5 + 0.5 = 28 px. Negative results are truncated toward zero
		// instead.
		return (int) (dipValue * scale + 0.5f);
	}

	public static BravoLorBean queryBravoLorBean(BravoLorExBean exBean) {
		return ModuleManager.getModule("bravolor", IBravoLor.class)
				.getDataByUrlOrPackageName(exBean);
	}

	/**
	 * Whether the app of the package is installed on the device.
	 */
	public static boolean isAppInstalled(Activity activity, String packageName) {
		if (activity == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Flag 0 asks for basic package info only. A missing package throws
			// NameNotFoundException, which is mapped to false below.
			return activity.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static IVoiceAsrController getSearchModule() {
		return ModuleManager.getModule("search", IVoiceAsrController.class);
	}

	/**
	 * Always goes to the bravolor module, whatever the process, unlike the start and resume
	 * methods below, which route on isMainProcess.
	 */
	public static void installAdApp(BravoLorExBean exBean) {
		ModuleManager.getModule("bravolor", IBravoLor.class).installApp(exBean);
	}

	/**
	 * Same lookup as isAppInstalled but takes any Context. Here, getPackageInfo returning without
	 * throwing is enough to count as installed, whereas isAppInstalled also requires a non-null
	 * result.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (StringUtils.isEmpty(packageName)) {
			return false;
		} else {
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}

	public static boolean isLoggedIn() {
		// Action 100 is passed to the passport module and the reply is cast to Boolean and
		// unboxed; a null or non-Boolean reply throws here instead of returning false.
		return ((Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule()
				.getDataFromModule(PassportExBean.obtainWithAction(100))).booleanValue();
	}

	public static boolean isMainProcess() {
		String processName = QyContext.j(QyContext.g());
		String packageName = QyContext.g().getPackageName();
		// True only when the string from QyContext.j equals the package name exactly.
		// TextUtils.equals also treats two nulls as equal. resumeBravoLor and startBravoLor route
		// their calls on this result.
		return TextUtils.equals(packageName, processName);
	}

	/**
	 * Sends only while the bridge is connecting; otherwise the URL is dropped, not queued for
	 * later.
	 */
	public static void reportUrl(String url) {
		JsBridge bridge = JsBridge.InstanceHolder.instance;
		if (!bridge.connecting) {
			return;
		}
		// The post-increment passes the current timeoutMillis and then raises the shared counter,
		// so successive sends from this method and reportWebPageInfo get n, n+1, n+2 in call
		// order.
		bridge.sendResult("url",
				new JSONArray().put(DeviceUtils.buildJson(Arrays.asList("value"), Arrays.asList(url)))
						.toString(), bridge.timeoutMillis++);
	}

	/**
	 * Logs the page URL the container holds at one step of building it (stage names the step).
	 */
	public static void logUrl(String stage, String url) {
		app.debuglog.DebugLog.log("QYWebContainer", stage, ": ", url);
	}

	/**
	 * Follows the same pattern as reportUrl, wrapping a single name/value object under
	 * "webPageInfo" and drawing on the same counter.
	 */
	public static void reportWebPageInfo(String key, String value) {
		JsBridge bridge = JsBridge.InstanceHolder.instance;
		if (!bridge.connecting) {
			return;
		}
		bridge.sendResult("webPageInfo",
				new JSONArray().put(DeviceUtils.buildJson(Arrays.asList("name", "value"), Arrays.asList(key, value)))
						.toString(), bridge.timeoutMillis++);
	}

	/**
	 * Binds each handler to its bridge name on the shared JsBridge, except debugDemo, which goes
	 * to JsHandlerRegistry instead. Callers look handlers up by these exact strings.
	 */
	public static void registerDebugHandlers() {
		JsBridge bridge = JsBridge.InstanceHolder.instance;
		bridge.registerHandler("echo", new EchoHandler());
		bridge.registerHandler("enableChromeDebug", new EnableChromeDebugHandler());
		bridge.registerHandler("executeJS", new EvalJsHandler());
		JsHandlerRegistry.getInstance().register("debugDemo", new DebugToolHandler());
		bridge.registerHandler("executeNativeAPI", new EvalJsSilentHandler());
		bridge.registerHandler("switchList", new DebugSettingsHandler());
		bridge.registerHandler("editJSSDKSwitch", new CallNativeHandler());
		bridge.registerHandler("webviewStatus", new WebViewStatusHandler());
	}

	/**
	 * The main process uses the "bravolor" module; any other process uses
	 * "bravolor_same_process". The arguments are the same in both cases.
	 */
	public static void resumeBravoLor(BravoLorExBean exBean, String taskKey, Activity activity) {
		if (isMainProcess()) {
			ModuleManager.getModule("bravolor", IBravoLor.class)
					.resumeDownloadTask(exBean, taskKey, activity);
		} else {
			ModuleManager.getModule("bravolor_same_process",
					IBravoLorSameProcess.class).resumeDownloadTask(exBean, taskKey, activity);
		}
	}

	/**
	 * Routing follows the same process rule as resumeBravoLor.
	 */
	public static void startBravoLor(String taskKey, Game game, String fileName, Activity activity) {
		if (isMainProcess()) {
			ModuleManager.getModule("bravolor", IBravoLor.class)
					.startDownloadTask(taskKey, game, fileName, activity);
		} else {
			ModuleManager.getModule("bravolor_same_process",
					IBravoLorSameProcess.class).startDownloadTask(taskKey, game, fileName, activity);
		}
	}

	// Despite its name this divides by the scaled density, turning design pixels into sp:
	// QYWebCustomBottom passes 26 and hands the result to setTextSize, which takes sp.
	public static int spToPx(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// For 26 at a scaledDensity of 3.0, 26 / 3 = 8.67, plus 0.5 gives 9.17, which the cast
		// truncates to 9.
		return (int) (spValue / scale + 0.5f);
	}
}
