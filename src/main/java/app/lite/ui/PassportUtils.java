/*
 * Static helpers for the passport login pages. They build account requests from IPassportExtraApi
 * with the current cookie_qencry, read and write string-backed preferences, show tips dialogs,
 * decode and crop bitmaps, find RecyclerView positions and discover storage volumes. Request
 * helpers attach a callback adapter that wraps the caller's listener and hand the request to the
 * retry queue or the passport module, so results arrive through that listener. showTipsDialog and
 * dismissDialog share tipsDialog, and storageVolumes and writableStorageVolumes stay null until
 * initStorageVolumes completes. The later members mostly delegate session, VIP, toast, pingback,
 * request, crypto and fingerprint calls to two other PassportUtils classes.
 */
package app.lite.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;
import android.view.View;
import com.iqiyi.passportsdk.model.UserInfo;
import app.lite.model.LoginListener;
import app.passport.model.PageConfig;
import passport.module.PassportApiHelper;
import java.security.KeyStore;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.exception.ExceptionReporter;
import app.common.SharedPrefs;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.debuglog.DebugLog;
import app.image.loader3.ImageLogger;
import app.loading.dialog.TipsLoadingDialog;
import app.passport.callback.VoidCallbackAdapter;
import passport.sdk.parser.ResultMessageParser;
import passport.sdk.parser.CodeMessageParser;
import app.passport.model.PassportAccount;
import app.passport.model.UserProfile;
import d.a.k.theme.ThemeHolder;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import app.ui.widgets.ToastHelper;
import app.prefs.StorageVolume;
import app.ui.widgets.TipsDialog;
import app.ui.widgets.DialogDismissListener;
import app.ui.widgets.DialogKeyListener;
import app.ui.listeners.FinishAndReportListener;
import app.ui.listeners.PhoneBindEncryptedListener;
import app.ui.listeners.PhoneBindListener;
import app.ui.listeners.ReportAndFinishListener;
import agent.response.LoginState;
import zalvofen.client.ActionHandler;
import passport.account.callbacks.DataExtractCallback;
import passport.account.callbacks.OttTokenBindCallback;
import passport.account.callbacks.PrimaryTokenStatusCallback;
import passport.account.callbacks.RawDataCallback;
import passport.account.callbacks.SecondaryTokenStatusCallback;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import app.util5.StringUtils;
import psdk.core.account.common.PassportHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public final class PassportUtils {

    /**
     * Filled by initStorageVolumes with the internal volume at index 0 followed by each mounted
     * volume; null until a run of that method reaches its end without returning early.
     */
    public static StorageVolume[] writableStorageVolumes;
	/**
	 * Filled by initStorageVolumes with every volume from getVolumeList, preceded by the internal
	 * volume only when the primary volume is not emulated; null before that.
	 */
	public static StorageVolume[] storageVolumes;
    /**
     * Relative app data folder, "/Android/data/" plus the package name; set on the first
     * initStorageVolumes call and never recomputed while it is non-null.
     */
    public static String externalDataPath;

	public static int pendingRequestCode;

    /**
     * The tips dialog showTipsDialog creates; dismissDialog closes it but clears this reference
     * only when no dialog is showing at that moment.
     */
    public static Dialog tipsDialog;

	public static boolean tipsDialogShowing = false;

    public static boolean isDefaultLoginSwitchOn() {
        PassportHelper.getAppContext();
        // The default is 1, so an unset switch counts as on; any other stored value, such as 0,
        // turns it off. isSmsLoginPreferred returns this same result.
        return PassportHelper.getIntSetting("SP_DEFAULT_LOGIN_SWITCH", 1, "default_sharePreference") == 1;
    }

	/**
	 * Builds the icon-change request from the current cookie_qencry and filePath, wraps
	 * responseListener in a VoidCallbackAdapter, and hands the request to the passport module
	 * instead of the request queue. The URL is returned right away, before any reply arrives, and
	 * may be null as marked.
	 */
	@Nullable
	public static String modifyIcon(@Nullable String filePath, ResponseListener<Void> responseListener) {
		HttpRequest<JSONObject> request = PassportHelper.getService(IPassportExtraApi.class).modify_icon(
				getCookieQencry(),
				filePath,
				"",
				0,
				""
		);

		request.listener = new VoidCallbackAdapter(responseListener);

		// The request rides in the callback field of a PassportExBean made for action 312;
		// sendDataToModule then passes that bean to the passport module.
		PassportExBean openTool = PassportExBean.obtainWithAction(312);
		openTool.callback = request;

		ModuleManager.getInstance().getPassportModule().sendDataToModule(openTool);
		return request.url;
	}

    /**
     * Binds ottToken to the current account: the request carries the token, cookie_qencry and this
     * device's info string, and OttTokenBindCallback wraps simpleCallback. The request goes
     * through the retry queue, so this method returns before any reply.
     */
    public static void bindOttToken(@NonNull final String ottToken, final SimpleCallback simpleCallback) {
        // 设备标识
        final String deviceINfo = StringUtils.getDeviceInfo(PassportHelper.getAppContext());
        HttpRequest ottBindRequest = PassportHelper.getService(IPassportExtraApi.class).ott_token_bind(ottToken, getCookieQencry(), deviceINfo, "");
        ottBindRequest.listener = new OttTokenBindCallback(simpleCallback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(ottBindRequest, null);
    }

    /**
     * Logs the message at debug level when there is one, prints the stack trace only while debug
     * logging is on, and always passes the error to ExceptionReporter with the arguments
     * "ExceptionUtils", "ExceptionUtils" and "3". throwable must not be null, since getMessage is
     * called on it unguarded.
     */
    public static void reportError(@NonNull Error throwable) {
        if (throwable.getMessage() != null) {
            DebugLog.debug("ExceptionUtils", throwable.getMessage());
        }
        if (DebugLog.debugEnabled) {
            throwable.printStackTrace();
        }
        ExceptionReporter.report(throwable, "ExceptionUtils", "ExceptionUtils", "3", null);
    }

    /**
     * Null-tolerant form: a null exception skips the debug log and the stack trace but is still
     * handed on to ExceptionReporter.
     */
    public static void reportException(Exception exception) {
        if (exception != null && exception.getMessage() != null) {
            DebugLog.debug("ExceptionUtils", exception.getMessage());
        }
        if (exception != null && DebugLog.debugEnabled) {
            exception.printStackTrace();
        }
        ExceptionReporter.report(exception, "ExceptionUtils", "ExceptionUtils", "3", null);
    }

    /**
     * tag only changes the debug-log tag, falling back to "ExceptionUtils" when it is null or
     * empty; the report itself always uses "ExceptionUtils". logError forwards here.
     */
    public static void reportThrowableWithTag(@Nullable String tag, @Nullable Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            if (!TextUtils.isEmpty(tag)) {
                DebugLog.debug(tag, throwable.getMessage());
            } else {
                DebugLog.debug("ExceptionUtils", throwable.getMessage());
            }
        }
        if (throwable != null && DebugLog.debugEnabled) {
            throwable.printStackTrace();
        }
        ExceptionReporter.report(throwable, "ExceptionUtils", "ExceptionUtils", "3", null);
    }

    /**
     * Same steps as reportException for any Throwable; handleException, printError, printException
     * and printStackTrace all end here, so none of them prints a trace outside debug logging.
     */
    public static void reportThrowable(@Nullable Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            DebugLog.debug("ExceptionUtils", throwable.getMessage());
        }
        if (throwable != null && DebugLog.debugEnabled) {
            throwable.printStackTrace();
        }
        ExceptionReporter.report(throwable, "ExceptionUtils", "ExceptionUtils", "3", null);
    }

    /**
     * 删除配置信息
     *
     * @param context Context
     * @param key     String
     * @param fileKey String
     */
    public static void removePreference(Context context, String key, String fileKey) {
        SharedPrefs sharedPreferences;
        // A non-empty fileKey selects that file, otherwise the default file is used; a null
        // context or an empty key removes nothing. For example removePreference(ctx, "k", "")
        // deletes "k" from default_sharePreference.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(fileKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, fileKey);
            if (sharedPreferences != null) {
                sharedPreferences.remove(key, false);
            }
        } else if (context != null && !TextUtils.isEmpty(key)) {
            sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                sharedPreferences.remove(key, false);
            }
        }

    }

    /**
     * 将int类型数据持久化在默认配置中。
     *
     * @param context  Context
     * @param key      String
     * @param value    int
     * @param isCommit boolean
     */
    public static void putIntPreference(Context context, String key, int value, boolean isCommit) {
        // Values are stored as text, so 5 is written as "5". A null context or empty key writes
        // nothing, and a null SharedPrefs instance is skipped without error.
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, String.valueOf(value), isCommit);
            }
        }

    }

    /**
     * 将long类型数据持久化在指定文件中。
     *
     * @param context Context
     * @param key     String
     * @param value   long
     * @param fileKey String
     */
    public static void putLongInFile(Context context, String key, long value, String fileKey) {
        SharedPrefs sharedPreferences;
        // Falls back to putLongPreference whenever this three-part check fails, including a null
        // context or empty key, in which case that call writes nothing either. Both paths here
        // pass false for isCommit.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(fileKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, fileKey);
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, String.valueOf(value), false);
            }
        } else {
            putLongPreference(context, key, value, false);
        }

    }

    /**
     * 将long类型数据持久化在默认配置中。
     *
     * @param context  Context
     * @param key      String
     * @param value    long
     * @param isCommit boolean
     */
    public static void putLongPreference(Context context, String key, long value, boolean isCommit) {
        // The long is stored as its decimal text, e.g. 42L becomes "42".
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, String.valueOf(value), isCommit);
            }
        }

    }

    /**
     * 将String类型数据持久化在指定文件中。
     *
     * @param context  Context
     * @param key      String
     * @param value    String
     * @param fileKey  String
     * @param isCommit boolean
     */
    public static void putStringInFile(Context context, String key, String value, String fileKey,
                                       boolean isCommit) {
        SharedPrefs sharedPreferences;
        // Unlike the long and boolean file writers, this one passes the caller's isCommit through
        // on both the named-file path and the fallback.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(fileKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, fileKey);
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, value, isCommit);
            }
        } else {
            putStringPreference(context, key, value, isCommit);
        }

    }

    /**
     * 将String类型数据持久化在默认配置中。
     *
     * @param context  Context
     * @param key      String
     * @param value    String
     * @param isCommit boolean
     */
    public static void putStringPreference(Context context, String key, String value,
                                           boolean isCommit) {
        // value is passed on as given, so a null value reaches SharedPrefs.putValue unchanged.
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, value, isCommit);
            }
        }

    }

    /**
     * 将boolean类型数据持久化在指定的文件中。
     *
     * @param context  Context
     * @param key      String
     * @param newValue boolean
     * @param fileKey  String
     */
    public static void putBooleanInFile(Context context, String key, boolean newValue,
                                        String fileKey) {
        SharedPrefs sharedPreferences;
        // Booleans are stored as "true" or "false"; the fallback writes to the default file with
        // isCommit false.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(fileKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, fileKey);
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, String.valueOf(newValue), false);
            }
        } else {
            putBooleanPreference(context, key, newValue, false);
        }
    }

    /**
     * 将boolean类型数据持久化在默认的配置文件中。
     *
     * @param context  Context
     * @param key      String
     * @param newValue boolean
     * @param isCommit boolean
     */
    public static void putBooleanPreference(Context context, String key, boolean newValue,
                                            boolean isCommit) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                sharedPreferences.putValue(key, String.valueOf(newValue), isCommit);
            }
        }

    }

    /**
     * Does nothing unless the activity is valid. A blank rpage falls back to "onLoginNewDevice",
     * which is passed to both button listeners.
     */
    public static void showNewDeviceDialog(BaseAccountActivity baseAccountActivity, String rpage) {
        if (StringUtils.isActivityValid(baseAccountActivity)) {
            if (StringUtils.isBlank(rpage)) {
                rpage = "onLoginNewDevice";
            }
            String string = baseAccountActivity.getString(R.string.psdk_new_device_tips);
            PassportHelper.hideKeyboard(baseAccountActivity);
            // The close button gets a ReportAndFinishListener and the SMS-login button a
            // PhoneBindEncryptedListener, both built from the same rpage and activity.
            LoginNavigator.showTwoButtonDialog(baseAccountActivity,
                    string,
                    baseAccountActivity.getString(R.string.psdk_close),
                    new ReportAndFinishListener(rpage, baseAccountActivity),
                    baseAccountActivity.getString(R.string.psdk_login_by_sms),
                    new PhoneBindEncryptedListener(rpage, baseAccountActivity));
        }

    }

    /**
     * A blank rpage falls back to "onLoginProtect".
     */
    public static void showLoginProtectDialog(BaseAccountActivity baseAccountActivity, String rpage) {
        // Same layout as showNewDeviceDialog but with the login-protect text, a
        // FinishAndReportListener on the close button and a PhoneBindListener on the SMS-login
        // button. An invalid activity shows nothing. showDeviceProtectDialog, openPage and
        // handleAccountError all land here.
        if (StringUtils.isActivityValid(baseAccountActivity)) {
            if (StringUtils.isBlank(rpage)) {
                rpage = "onLoginProtect";
            }
            PassportHelper.hideKeyboard(baseAccountActivity);
            LoginNavigator.showTwoButtonDialog(baseAccountActivity, baseAccountActivity.getString(R.string.psdk_login_protect_tips), baseAccountActivity.getString(R.string.psdk_close), new FinishAndReportListener(baseAccountActivity, rpage), baseAccountActivity.getString(R.string.psdk_login_by_sms), new PhoneBindListener(rpage, baseAccountActivity));
        }

    }

    /**
     * Kind 0 shows an icon dialog with resource iconRes, 1 a loading dialog, and 2 a plain text dialog.
     * Any other value returns after the previous dialog has already been dismissed, so nothing is
     * left on screen. Errors are logged, not thrown.
     */
    public static void showTipsDialog(Activity activity, int iconRes, String message, int kind) {
        try {
            // Closing the current dialog first keeps at most one tips dialog on screen before
            // tipsDialog is pointed at the new one.
            dismissDialog();
            if (kind == 0) {
                tipsDialog = new TipsDialog(activity, iconRes, message, false);
            } else if (kind != 1) {
                if (kind != 2) {
                    return;
                }
                tipsDialog = new TipsDialog(activity, message);
            } else {
                tipsDialog = new TipsLoadingDialog(activity, message);
            }
            // The dismiss and key listeners are attached after show(). Any exception here, such as
            // from a finishing activity, is only logged.
            tipsDialog.show();
            tipsDialog.setOnDismissListener(new DialogDismissListener());
            tipsDialog.setOnKeyListener(new DialogKeyListener());
        } catch (Exception e) {
            DebugLog.errorFormatted("QYTips", "showTipsDialog error:", e);
        }

    }

    public static void startVerificationPhoneActivity(int which, String msg) {
        Context appContext = PassportHelper.getAppContext();
        Intent intent = new Intent();
        // The target is named by a class string, so renaming that activity is not caught at
        // compile time.
        intent.setClassName(appContext.getPackageName(),
                "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");
        intent.putExtra("which", which);
        intent.putExtra("msg", msg);
        // Starting an activity from the application context instead of an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void snsBind(int source, String ouid, String atoken, String expire, String code, ResponseListener<Boolean> responseListener) {
        IPassportExtraApi extraApi = PassportHelper.getService(IPassportExtraApi.class);
        String cookie = getCookieQencry();
        // source becomes its decimal text, e.g. 29 becomes "29".
        StringBuilder append = new StringBuilder().append(source).append("");
        // Throws NullPointerException before any request is built when the local store is null.
        Objects.requireNonNull(PassportHelper.getLocalStore());
        // The last argument is the fixed value "090"; PrimaryTokenStatusCallback wraps
        // responseListener, and the request goes through the retry queue.
        HttpRequest<JSONObject> request = extraApi.snsBind(cookie, append.toString(), ouid, atoken, expire, code, "090");
        request.listener = new PrimaryTokenStatusCallback(responseListener);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * 第三方登录账号解绑
     *
     * @param type             int
     * @param responseListener ResponseListener
     */
    public static void snsUnbind(int type, ResponseListener<Boolean> responseListener) {
        // type is sent as its decimal text; SecondaryTokenStatusCallback wraps the listener and
        // the reply arrives after this method returns.
        HttpRequest<JSONObject> request = PassportHelper.getService(IPassportExtraApi.class).snsUnBind(getCookieQencry(), String.valueOf(type));
        request.listener = new SecondaryTokenStatusCallback(responseListener);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * 用于第三方账号获取关联信息.
     *
     * @param source           int
     * @param uid              String
     * @param accessToken      String
     * @param code             String
     * @param responseListener ResponseListener
     */
    public static void fetchThirdExtInfo(int source, String uid,
                                             String accessToken, String code,
                                             ResponseListener<JSONObject> responseListener) {
        IPassportExtraApi service = PassportHelper.getService(IPassportExtraApi.class);
        String cookie = getCookieQencry();
        StringBuilder tp = new StringBuilder().append(source).append("");
        Objects.requireNonNull(PassportHelper.getLocalStore());
        // Same pattern as snsBind plus the fixed argument "1"; RawDataCallback wraps the listener
        // that expects a JSONObject.
        HttpRequest<JSONObject> request = service.thirdExtInfo(cookie, tp.toString(), "1", uid, accessToken, code, "090");
        request.listener = new RawDataCallback(responseListener);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Crops the centre square of originalMap into a circle on a transparent ARGB_8888 bitmap whose
     * side is the shorter edge. For a 300x200 input the side is 200, the shader is shifted 50 px
     * left so the middle 200 columns line up, and a circle of radius 100 is drawn at (100, 100).
     */
    public static Bitmap toCircleBitmap(Bitmap originalMap) {
        int sideLimit = Math.min(originalMap.getWidth(), originalMap.getHeight());
        int crop = sideLimit / 2;

        Bitmap output = Bitmap.createBitmap(sideLimit, sideLimit, Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);

        final BitmapShader shader = new BitmapShader(originalMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        final Matrix m = new Matrix();
        if (originalMap.getWidth() > originalMap.getHeight()) {
            // Integer division rounds odd differences down: a 301x200 input shifts by 50, leaving
            // the crop one pixel left of exact centre.
            m.setTranslate(-((originalMap.getWidth() - sideLimit) / 2), 0);
        } else {
            m.setTranslate(0, -((originalMap.getHeight() - sideLimit) / 2));
        }
        shader.setLocalMatrix(m);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        final Canvas canvas = new Canvas(output);
        // Clears the new bitmap to fully transparent so the corners outside the circle stay
        // see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(crop, crop, crop, paint);
        // Detaches the canvas from output before the bitmap is returned.
        canvas.setBitmap(null);

        return output;
    }

    /**
     * Sends the profile update with the current cookie_qencry; ResultMessageParser turns the reply
     * into the String the listener receives. The request URL is returned at once, not the result.
     */
    public static String updateUserInfo(String nickName, String Gender, String personalInfo, String Image, String extraInfo, String areaCode, ResponseListener<String> listener) {
        HttpRequest<String> request = PassportHelper.getService(IPassportExtraApi.class).updateInfo(
                getCookieQencry(),
                nickName,
                Gender,
                personalInfo,
                Image,
                extraInfo,
                areaCode);

        request.parser = new ResultMessageParser();
        request.listener = listener;

        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        return request.url;
    }

    /**
     * Identical request to updateUserInfo; only the parser differs, CodeMessageParser instead of
     * ResultMessageParser, so the String the listener gets is shaped by that parser.
     */
    public static String updateUserInfoCompat(String nickName, String Gender, String personalInfo, String Image, String extraInfo, String areaCode, ResponseListener<String> listener) {
        HttpRequest<String> request = PassportHelper.getService(IPassportExtraApi.class).updateInfo(
                getCookieQencry(),
                nickName,
                Gender,
                personalInfo,
                Image,
                extraInfo,
                areaCode);

        request.parser = new CodeMessageParser();
        request.listener = listener;

        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        return request.url;
    }

    public static boolean loginWithWeChat() {
        boolean ret = false;
        Context c = PassportHelper.getAppContext();

        ActionHandler actionHandler = (ActionHandler) PassportHelper.getPassportConfig();
        // Throws NullPointerException when the config has no install checker, and
        // ClassCastException when the config is not an ActionHandler.
        Objects.requireNonNull(actionHandler.installChecker);

        String id = "";
        IWXAPI api = WXAPIFactory.createWXAPI(c, id, true);
        api.registerApp(id);

        int tipResId;
        if (!api.isWXAppInstalled()) {
            tipResId = R.string.psdk_weixin_dialog_msg_no_weixin_app;
        } else {
            // Only a WeChat build whose supported API level is at least 620823552 gets the auth
            // request; older builds fall through to the not-supported toast.
            if (api.getWXAppSupportAPI() >= 620823552) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "exampleapp";
                // Returns sendReq's result directly, so this path shows no toast even when the
                // result is false.
                ret = api.sendReq(req);
                return ret;
            } else {
                tipResId = R.string.psdk_weixin_dialog_msg_weixin_not_support;
            }
        }

        // Reached only when WeChat is missing or too old; ret is still false here.
        ToastHelper.showToastResId(c, tipResId);
        return ret;
    }

    public static void setProtocolText(Activity activity, TextView textView) {
        String protocolName;
        LoginState loginState = LoginState.Holder.INSTANCE;
        int operatorType = loginState.operatorType;

        // operatorType 2 and 3 each pick their own protocol text; any other value, 0 included,
        // gets the remaining text.
        if(operatorType == 2) {
            protocolName = activity.getString(R.string.psdk_default_protocol_witi_cucc_single_front);
        } else if (operatorType == 3) {
            protocolName = activity.getString(R.string.psdk_default_protocol_witi_ctcc_single_front);
        } else {
            protocolName = activity.getString(R.string.psdk_default_protocol_witi_cmcc_single_front);
        }

        String string = null;
        String colorString;
        if (TextUtils.isEmpty(string)) {
            colorString = ThemeHolder.INSTANCE.colors.colorBrandGreen;
        } else {
            colorString = string;
        }

        // Throws NullPointerException when no config is present, before any text is set.
        Objects.requireNonNull(PassportHelper.getConfig());

        // Color.parseColor throws IllegalArgumentException for a malformed colour string, in which
        // case the text view is left unchanged.
        int color = Color.parseColor(colorString);
        StringUtils.setColoredText(textView, protocolName, color);
    }

    public static boolean isOneKeyLoginSupported() {
        ActionHandler actionHandler = (ActionHandler) PassportHelper.getPassportConfig();
        Objects.requireNonNull(actionHandler.installChecker);

        Context appContext = PassportHelper.getAppContext();

        // The answer rests only on isSupportedCarrier; the null checks before and after throw when
        // their objects are missing but do not change the result.
        boolean supportedCarrier = StringUtils.isSupportedCarrier(appContext);
        if (supportedCarrier) {
            return true;
        }

        Objects.requireNonNull(PassportHolder.INSTANCE);
        return false;
    }

    public static boolean openYouthMode() {
        // Returns false without navigating when youth mode is off; otherwise routes from the
        // application context to the youth_model_keep page with type 3 and returns true.
        if (!PassportHelper.isYouthModelEnabled()) {
            return false;
        }

        PassportHelper.logPassport("PassportHelper--> ", "jump to youth page");

        String url = "iqiyi://router/youth_model_keep";
        QYIntent intent = new QYIntent(url);
        intent.withParams("type", 3);
        Context appContext = PassportHelper.getAppContext();

        ActivityRouter router = ActivityRouter.getInstance();
        router.start(appContext, intent);
        return true;
    }

    /**
     * Clears the token, session id, session and ticket held by the FingerprintManager2 singleton
     * and drops the cached VIP info, so a later flow starts without the previous values.
     */
    public static void clearCallbacks() {
        FingerprintManager2 fingerprintManager = FingerprintManager2.getInstance();

        fingerprintManager.setToken(null);
        fingerprintManager.setSessionId(null);
        fingerprintManager.updateSession(null);
        fingerprintManager.setTicket(null);

        PassportConfig.Holder.INSTANCE.vipInfo = null;
    }

    /**
     * Derives a BitmapFactory sample size from the bounds in options. maxPixel caps the pixel
     * count through a square-root ratio rounded up, maxSize caps the sides through the smaller
     * per-axis ratio rounded down, and -1 turns either cap off.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int maxSize, int maxPixel) {
        int samplePixelSize;
        int sampleSizeOutByPixel = 1;
        int sampleSizeOutByMaxSize;
        double width = options.outWidth;
        double height = options.outHeight;

        if (maxPixel == -1) {
            sampleSizeOutByPixel = 1;
        } else {
            // E.g. 4000x3000 against 2,592,000 pixels: sqrt(12,000,000 / 2,592,000) is about 2.15,
            // rounded up to 3.
            sampleSizeOutByPixel = (int) Math.ceil(Math.sqrt((width * height) / maxPixel));
        }
        if (maxSize == -1) {
            samplePixelSize = 128;
        } else {
            double scanByWidth = width / (double) maxSize;
            double scanByHeight = height / (double) maxSize;
            // With maxSize 2400 the same image gives min(floor(1.67), floor(1.25)) = 1.
            samplePixelSize = (int) Math.min(Math.floor(scanByWidth), Math.floor(scanByHeight));
        }

        sampleSizeOutByMaxSize = sampleSizeOutByPixel;
        // The side-based value replaces the pixel-based one only when it is at least as large and
        // maxSize is set; both caps off yields 1. In the example 1 < 3, so 3 is kept.
        if (samplePixelSize >= sampleSizeOutByPixel) {
            if (maxPixel == -1 && maxSize == -1) {
                sampleSizeOutByMaxSize = 1;
            } else if (maxSize != -1) {
                sampleSizeOutByMaxSize = samplePixelSize;
            }
        }
        // Up to 8 the value is rounded up to a power of two, so 3 becomes 4; above 8 it is rounded
        // up to a multiple of 8, so 10 becomes 16 and 16 stays 16.
        if (sampleSizeOutByMaxSize <= 8) {
            int roundedSize;
            for (roundedSize = 1; roundedSize < sampleSizeOutByMaxSize; roundedSize <<= 1) {
            }

            return roundedSize;
        } else {
            return (sampleSizeOutByMaxSize + 7) / 8 * 8;
        }
    }

    /**
     * Buffers the whole stream in memory, reads only the image bounds, picks a sample size against
     * the screen and then decodes a second time. inputStream is read to its end but not closed
     * here. Returns null when the bytes cannot be decoded or memory runs out.
     */
    public static Bitmap decodeSampledBitmap(Context context, InputStream inputStream) {
        final ByteArrayOutputStream bytes_output = new ByteArrayOutputStream();
        byte[] bytes;
        try {
            byte[] buff = new byte[4096];
            int count;
            while ((count = inputStream.read(buff)) != -1) {
                bytes_output.write(buff, 0, count);
            }
            bytes_output.flush();
            bytes = bytes_output.toByteArray();
        } catch (IOException e) {
            ImageLogger.error("BitmapUtil", e);
            // A read failure leaves an empty array; both decodes below then produce no bitmap and
            // the method returns null.
            bytes = new byte[]{};
        } finally {
            try {
                bytes_output.close();
            } catch (IOException e) {
                // ignored
            }
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, which computeInSampleSize reads.
        options.inJustDecodeBounds = true;

        Bitmap photo;
        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			// On a 1080x2400 screen this gives a side cap of 2400 and a pixel cap of 2,592,000, so
			// a 4000x3000 photo is decoded with sample size 4, about 1000x750.
			final int screenSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
			final int screenPixelCount = displayMetrics.widthPixels * displayMetrics.heightPixels;
            final int sampleSize = computeInSampleSize(options, screenSize, screenPixelCount);

            options.inTargetDensity = displayMetrics.densityDpi;
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;

            photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            photo = null;
            System.gc();
        }

        return photo;
    }

    public static void fetchCityList(final ResponseListener<JSONObject> responseListener) {
        // When both cached maps already have entries the listener gets onSuccess(null) at once on
        // the caller's thread, with no request, so listeners must accept a null result. Otherwise
        // the list is fetched and DataExtractCallback wraps the listener.
        if (!UserProfile.profiles.isEmpty() && !PassportAccount.accountsByKey.isEmpty()) {
            responseListener.onSuccess(null);
        } else {
            HttpRequest<JSONObject> request = PassportHelper.getService(IPassportExtraApi.class).getCityList(getCookieQencry());
            request.listener = new DataExtractCallback(responseListener);

            PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        }
    }

    /**
     * Linear layouts, grid layouts among them, answer directly; staggered grids report one first
     * position per span and the smallest is taken, e.g. spans {4, 2, 7} give 2. Any other layout
     * manager, or none, gives 0.
     */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        int ret = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            ret = layoutManager.findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);

            ret = findMin(firstVisibleItems);
        }
        return ret;
    }

    /**
     * Picks the login page number from the last login record: 10 by default, 35 when no record
     * exists but the last type is "login_last_by_finger", 27 for a last type of 29 when WeChat is
     * installed and 28 for 4 when QQ is installed.
     */
    public static int getLoginPageType() {
        int result = 10;
        String autoLogoutType = LoginRecordStore.getLastLoginType();
		if (!LoginRecordStore.hasLoginRecord()) {
			if ("login_last_by_finger".equals(autoLogoutType)) {
				result = 35;
			}
		} else {
			try {
				// A null or non-numeric type while a record exists throws NumberFormatException,
				// which is logged and leaves 10; e.g. "29" without WeChat installed also stays 10.
				int loginType = Integer.parseInt(autoLogoutType);
				if (loginType == 29 && StringUtils.isWeixinInstalled(PassportHelper.getAppContext())) {
					result = 27;
				} else if (loginType == 4) {
					ActionHandler actionHandler = (ActionHandler) PassportHelper.getPassportConfig();
					if (actionHandler.installChecker.isQqInstalled(PassportHelper.getAppContext())) {
						result = 28;
					}
				}
			} catch (NumberFormatException e) {
				PassportHelper.logPassport("PassportHelper--> ", e.getMessage());
			}
		}
        return result;
    }

    /**
     * Staggered grids give the largest per-span last position. Any other layout manager is treated
     * as showing every item, giving item count minus one, e.g. 9 for 10 items; with no layout
     * manager at all this throws NullPointerException.
     */
    public static int findLastVisiblePosition(RecyclerView recyclerView) {
        int loadMoreItemPosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            loadMoreItemPosition = layoutManager.findLastVisibleItemPosition();
        } else {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager2 = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                int[] lastVisibleItems = layoutManager2.findLastVisibleItemPositions(null);
                loadMoreItemPosition = findMax(lastVisibleItems);
            } else {
                RecyclerView.LayoutManager layoutManager3 = recyclerView.getLayoutManager();
                int loadMoreItemCount = layoutManager3.getItemCount();
                loadMoreItemPosition = loadMoreItemCount - 1;
            }
        }
        return loadMoreItemPosition;
    }

    /**
     * An empty array returns Integer.MIN_VALUE.
     */
    private static int findMax(int[] lastVisibleItems) {
        int[] items = lastVisibleItems;
        int count = lastVisibleItems.length;
        int max = Integer.MIN_VALUE;
        for (int index = 0; index < count; ++index) {
            int value = items[index];
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    /**
     * An empty array returns Integer.MAX_VALUE.
     */
    private static int findMin(int[] firstVisibleItems) {
        int min = Integer.MAX_VALUE;
        int[] items = firstVisibleItems;
        int count = firstVisibleItems.length;
        for (int index = 0; index < count; ++index) {
            int value = items[index];
            if (value < min) {
                min = value;
            }
        }

        return min;
    }


    /**
     * Lists the device's storage volumes through StorageManager reflection, settles which one is
     * primary, and publishes them in storageVolumes and writableStorageVolumes. Every early return
     * leaves both arrays as they were.
     */
    public static void initStorageVolumes(final Context context) {
        if (externalDataPath == null)
            externalDataPath = "/Android/data/" + context.getPackageName();

        StorageManager storageManager;
        try {
            storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // A missing storage service, or one that throws IllegalStateException, ends the method
            // before any volume is read.
            if (storageManager == null) return;
        } catch (IllegalStateException ISE) {
            return;
        }

        final Class<?> storageManagerClass = storageManager.getClass();
        StorageVolume[] volumes;
        StorageVolume primaryVolume = null;
        try {
            // getVolumeList is looked up on the runtime class; a missing method, an access error
            // or an invocation error is reported through reportException and ends the method.
            Method getVolumeList = storageManagerClass.getMethod("getVolumeList");
            Object[] storageVolumeElements = (Object[]) getVolumeList.invoke(storageManager);
            if (storageVolumeElements == null) return;

            final int length = storageVolumeElements.length;
            volumes = new StorageVolume[length];
            for (int i = 0; i < storageVolumeElements.length; i++) {
                volumes[i] = new StorageVolume(storageVolumeElements[i], context);
            }

            // If several volumes are flagged primary the last one wins, since this loop does not
            // stop at the first.
            for (int i = 0; i < length; i++) {
                StorageVolume volume = volumes[i];
                if (volume.primary) primaryVolume = volume;
            }

            // Without a flagged volume the first writable one is promoted and marked primary.
            if (primaryVolume == null) {
                for (int i = 0; i < length; i++) {
                    StorageVolume volume = volumes[i];
                    if (!volume.readOnly) {
                        volume.primary = true;
                        primaryVolume = volume;
                        break;
                    }
                }
            }

            // Last resort is the first volume; an empty list throws ArrayIndexOutOfBoundsException
            // here, which is reported below and leaves the arrays untouched.
            if (primaryVolume == null) {
                primaryVolume = volumes[0];
                primaryVolume.primary = true;
            }

            try {
                File[] filesExternalStorage = ContextCompat.getExternalFilesDirs(context, null);
                File[] cacheExternalStorage = ContextCompat.getExternalCacheDirs(context);
                for (int i = 0; i < length; i++) {
                    File volumeFile = volumes[i];
                    String vpath = volumeFile.getAbsolutePath();
                    if (filesExternalStorage != null) for (File f : filesExternalStorage) {
                        if (f == null) continue;
                        String fpath = f.getAbsolutePath();
                        // the prefix match is evaluated but its result is not used
                        fpath.startsWith(vpath);
                    }

                    if (cacheExternalStorage != null) for (File f : cacheExternalStorage) {
                        if (f == null) continue;
                        String fpath = f.getAbsolutePath();
                        fpath.startsWith(vpath);
                    }
                }
            } catch (NoSuchMethodError noSuchMethodError) {
                // Errors from the external-dirs lookup are only logged; volume setup continues
                // past them.
                DebugLog.error("Storage_Environment4", "NoSuchMethodError in ContextCompat.getExternalFilesDirs");
            } catch (NullPointerException NPE) {
                DebugLog.error("Storage_Environment4", "NPE in ContextCompat.getExternalFilesDirs");
            }
        } catch (NoSuchMethodException NSME) {
            reportException(NSME);
            return;
        } catch (IllegalAccessException IAE) {
            reportException(IAE);
            return;
        } catch (InvocationTargetException ITE) {
            reportException(ITE);
            return;
        } catch (ArrayIndexOutOfBoundsException AIOOBE) {
            reportException(AIOOBE);
            return;
        }

        List<StorageVolume> all = new ArrayList<>(10);
        List<StorageVolume> writable = new ArrayList<>(10);
        List<StorageVolume> readonly = new ArrayList<>(10);

        // Every volume goes into all; each mounted one also joins writable.
        for (final StorageVolume volume : volumes) {
            all.add(volume);
            if (volume.isMounted(context)) {
                readonly.add(volume);
                writable.add(volume);
            }
        }
        final StorageVolume internalVolume = new StorageVolume(context);
        // The internal app storage volume is always first in writable.
        writable.add(0, internalVolume);

        // It leads all only when the primary volume is not emulated; with an emulated primary, all
        // holds just the reflected volumes.
        if (!primaryVolume.emulated) all.add(0, internalVolume);

        final StorageVolume[] items = new StorageVolume[all.size()];
        all.toArray(items);
        // The public arrays are assigned only here at the end, so readers never see a half-built
        // list from this run.
        storageVolumes = items;
        writableStorageVolumes = new StorageVolume[writable.size()];
        writable.toArray(writableStorageVolumes);
    }

    public static boolean isAccountBound() {
        LoginState loginState = LoginState.Holder.INSTANCE;
        int pageType = loginState.pageType;

        boolean ret = false;

        // Page types 7, 17 and 30 never count as bound, and the user info is not read for them.
        if (pageType == 7 || pageType == 17 || pageType == 30) {
            return false;
        }
        String bindType = PassportHelper.getUserInfo().getLoginResponse().bind_type;

        // Otherwise bound means bind_type "1" or "2"; null or any other value gives false. The
        // login response is read unguarded, so it must exist.
        if ("1".equals(bindType) || "2".equals(bindType)) {
            ret = true;
        }

        return ret;
    }

    public static boolean isAppealEnabled() {
        Context appCtx = PassportHelper.getAppContext();
        // Reads OPEN_APPEAL_SYS from the default preference file; false when unset.
        boolean enabled = PassportHelper.getBooleanSetting("OPEN_APPEAL_SYS", false, "default_sharePreference");
        return enabled;
    }

    /**
     * Asks the passport config, cast to ActionHandler, to handle a bundle whose "action" is
     * "transition"; a config of another type throws ClassCastException.
     */
    public static void sendTransitionAction() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "transition");

        ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);
    }

    public static void noOp(String first, String second, Context context, String third, String fourth) {
    }

    /**
     * Logs each argument as its own line under the same tag; a null element throws
     * NullPointerException from toString, and a call with no arguments logs nothing.
     */
    public static void logDebugMessages(String tag, Object... msgs) {
        if (msgs.length > 0) {
            for (int i = 0; i < msgs.length; i++) {
                Log.d(tag, msgs[i].toString());
            }
        }
    }

    /**
     * Returns true only when a showing tips dialog was dismissed, and that dialog then stays
     * referenced in tipsDialog. A missing or hidden dialog clears the reference and returns false,
     * as does any exception, which is logged.
     */
    public static boolean dismissDialog() {
        boolean dismissed = true;

        try {
            if (PassportUtils.tipsDialog != null && PassportUtils.tipsDialog.isShowing()) {
                PassportUtils.tipsDialog.dismiss();
                return dismissed;
            }

            PassportUtils.tipsDialog = null;
        } catch (Exception e) {
            DebugLog.errorFormatted("QYTips", "dismissDialog error:", e);
        }

        dismissed = false;
        return dismissed;
    }

    /**
     * Error-level counterpart of logDebugMessages, with the same handling of null elements and
     * empty calls.
     */
    public static void logErrorMessages(String tag, Object... msgs) {
        if (msgs.length > 0) {
            for (int i = 0; i < msgs.length; i++) {
                Log.e(tag, msgs[i].toString());
            }
        }
    }

    /**
     * defVal comes back unchanged when context is null, key is empty or no SharedPrefs instance
     * exists.
     */
    public static int getIntPreference(Context context, String key, int defVal) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedPreferences != null) {
                defVal = sharedPreferences.getInt(key, defVal);
            }
        }
        return defVal;
    }

    public static int getIntPreferenceInFile(Context context, String key, int defVal, String sharedpreferencesKey) {
        SharedPrefs sharedPreferences2;
        // Reads the named file when both it and key are given; a missing instance there returns
        // defVal without trying the default file. An empty file key falls back to the default
        // file.
        if (context != null && !TextUtils.isEmpty(sharedpreferencesKey) && !TextUtils.isEmpty(key)) {
            sharedPreferences2 = SharedPrefs.getInstance(context, sharedpreferencesKey);
            if (sharedPreferences2 != null) {
                return sharedPreferences2.getInt(key, defVal);
            }
            return defVal;
        } else {
            return getIntPreference(context, key, defVal);
        }
    }

    public static long getLongPreference(Context context, String key, long defval) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs preferenceSharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (preferenceSharedPreferences != null) {
                defval = preferenceSharedPreferences.getLong(key, defval);
            }
        }

        return defval;
    }

    public static long getLongPreferenceInFile(Context context, String key, long defVal, String sharedKey) {
        SharedPrefs preferenceSharedPreferences;
        // Same fallback rules as getIntPreferenceInFile, for long values.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(sharedKey)) {
            preferenceSharedPreferences = SharedPrefs.getInstance(context, sharedKey);
            if (preferenceSharedPreferences != null) {
                return preferenceSharedPreferences.getLong(key, defVal);
            }

            return defVal;
        } else {
            return getLongPreference(context, key, defVal);
        }
    }

    public static String getStringPreference(Context context, String key, String defVal) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs preferenceSharedPreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (preferenceSharedPreferences != null) {
                defVal = preferenceSharedPreferences.getString(key, defVal);
            }
        }

        return defVal;
    }

    public static String getStringPreferenceInFile(Context context, String key, String defVal,
                                                   String fileKey) {
        SharedPrefs sharedPreferences;
        // Same fallback rules as getIntPreferenceInFile; a null defVal is returned as is on every
        // failure path.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(fileKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, fileKey);
            if (sharedPreferences != null) {
                return sharedPreferences.getString(key, defVal);
            }
            return defVal;
        } else {
            return getStringPreference(context, key, defVal);
        }

    }

    public static boolean getBooleanPreference(Context context, String key, boolean defVal) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPrefs sharedpreferences = SharedPrefs.getInstance(context, "default_sharePreference");
            if (sharedpreferences != null) {
                defVal = sharedpreferences.getBoolean(key, defVal);
            }
        }
        return defVal;
    }

    public static boolean getBooleanPreferenceInFile(Context context, String key, boolean defValue,
                                                     String sharedKey) {
        SharedPrefs sharedPreferences;
        // Same fallback rules as getIntPreferenceInFile, for boolean values.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(sharedKey)) {
            sharedPreferences = SharedPrefs.getInstance(context, sharedKey);
            if (sharedPreferences != null) {
                return sharedPreferences.getBoolean(key, defValue);
            }
            return defValue;
        } else {
            return getBooleanPreference(context, key, defValue);
        }

    }

    /**
     * Maps a login type to a string resource id; unknown types, e.g. 99, get the Baidu title, the
     * same as type 1. Type 15 maps to psdk_once_login rather than a psdk_sns_title entry.
     */
    public static int getSnsTitleRes(int loginType) {
        int re = 0;
        if (loginType == 1) {
            re = R.string.psdk_sns_title_baidu;
        } else if (loginType == 22) {
            re = R.string.psdk_sns_title_huawei;
        } else if (loginType == 28) {
            re = R.string.psdk_sns_title_facebook;
        } else if (loginType == 2) {
            re = R.string.psdk_sns_title_weibo;
        } else if (loginType == 5) {
            re = R.string.psdk_sns_title_zfb;
        } else if (loginType == 4) {
            re = R.string.psdk_sns_title_qq;
        } else if (loginType == 30) {
            re = R.string.psdk_sns_title_xiaomi;
        } else if (loginType == 29) {
            re = R.string.psdk_sns_title_weixin;
        } else if (loginType == 32) {
            re = R.string.psdk_sns_title_google;
        } else if (loginType == 15) {
            re = R.string.psdk_once_login;
        } else if (loginType == 38) {
            re = R.string.psdk_sns_title_apple;
        } else {
            re = R.string.psdk_sns_title_baidu;
        }
        return re;
    }

    /*
     * The members below are the ones the callers of the other PassportUtils names use. The
     * session and VIP lookups stand in psdk.core.account.common.PassportUtils, the request,
     * crypto, pingback and toast helpers in app.passport.sdk.common.util.PassportUtils; they are
     * reached from here so that every caller has one PassportUtils.
     */

    /**
     * Application context read by the request and login pages.
     */
    public static Context appContext;

    /**
     * Client type code sent with requests, set from the client properties.
     */
    public static int clientTypeCode;

    // ---- session ----

    public static UserInfo getUserInfo() {
        // The session helpers below read this same object on every call rather than keeping their
        // own copy.
        return PassportHelper.getUserInfo();
    }

    /**
     * A copy of the current user info, so a parser can change it without touching the session.
     */
    public static UserInfo copyUserInfo() {
        return new UserInfo(PassportHelper.getUserInfo());
    }

    public static boolean isLoggedIn() {
        return psdk.core.account.common.PassportUtils.isLoggedIn(PassportHelper.getUserInfo());
    }

    public static boolean isLoggedIn(UserInfo userInfo) {
        return psdk.core.account.common.PassportUtils.isLoggedIn(userInfo);
    }

    public static String getCookieQencry() {
        // Every request helper above sends this value; getAuthCookie and getAuthcookie return the
        // same thing.
        return psdk.core.account.common.PassportUtils.getCookieQencry();
    }

    /**
     * The auth cookie is the logged-in user's cookie_qencry; null when logged out.
     */
    public static String getAuthCookie() {
        return psdk.core.account.common.PassportUtils.getCookieQencry();
    }

    public static String getAuthcookie() {
        return psdk.core.account.common.PassportUtils.getCookieQencry();
    }

    /**
     * The logged-in user's login token; null when logged out.
     */
    public static String getToken() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        // The login check comes first, so a logged-out session returns null without reading the
        // login response.
        if (psdk.core.account.common.PassportUtils.isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().token;
        }
        return null;
    }

    /**
     * "" when logged out.
     */
    public static String getUserId() {
        // getUserId and getUserId2 return the same value.
        return psdk.core.account.common.PassportUtils.getUserId2();
    }

    public static String getUserId2() {
        return psdk.core.account.common.PassportUtils.getUserId2();
    }

    public static String getUname() {
        // getUname and getUserName return the same value.
        return psdk.core.account.common.PassportUtils.getUname();
    }

    public static String getUserName() {
        return psdk.core.account.common.PassportUtils.getUname();
    }

    /**
     * The account name last used to log in, kept in the user info.
     */
    public static String getUserAccount() {
        return PassportHelper.getUserInfo().getUserAccount();
    }

    public static String getEmail() {
        return psdk.core.account.common.PassportUtils.getEmail();
    }

    public static String getPhone() {
        // getPhone and getUserPhone return the same value.
        return psdk.core.account.common.PassportUtils.getPhone();
    }

    public static String getUserPhone() {
        return psdk.core.account.common.PassportUtils.getPhone();
    }

    public static String getAreaCode() {
        return psdk.core.account.common.PassportUtils.getAreaCode();
    }

    public static String getIcon() {
        return psdk.core.account.common.PassportUtils.getIcon();
    }

    public static String getUserIcon() {
        // getIcon and getUserIcon return the same value.
        return psdk.core.account.common.PassportUtils.getIcon();
    }

    public static boolean isPhoneUnbound() {
        return psdk.core.account.common.PassportUtils.isPhoneUnbound();
    }

    public static boolean isNormalPtid() {
        return psdk.core.account.common.PassportUtils.isNormalPtid();
    }

    public static String getSharedPreferencesName() {
        return psdk.core.account.common.PassportUtils.getSharedPreferencesName();
    }

    public static int getSnsLoginType() {
        return psdk.core.account.common.PassportUtils.getSnsLoginType();
    }

    public static void setSnsLoginType(int type) {
        psdk.core.account.common.PassportUtils.setSnsLoginType(type);
    }

    // ---- VIP ----

    public static boolean isValidVipType(String vipType) {
        return psdk.core.account.common.PassportUtils.isValidVipType(vipType);
    }

    /**
     * An empty value counts as valid, a value that is not a positive number as expired.
     */
    public static boolean isTimeValid(String validUntil) {
        return psdk.core.account.common.PassportUtils.isPositiveValue(validUntil);
    }

    public static boolean isCurrentUserVip() {
        return psdk.core.account.common.PassportUtils.isCurrentUserVip();
    }

    /**
     * True when the user's main VIP has type "1", status "1" and a valid end time.
     */
    public static boolean hasVip(UserInfo userInfo) {
        return psdk.core.account.common.PassportUtils.isVipOf(userInfo);
    }

    /**
     * The logged-in user's VIP list entry of this type, or null.
     */
    public static UserInfo.VipListBean getVipById(String vipType) {
        return psdk.core.account.common.PassportUtils.getVipListBean(vipType);
    }

    public static boolean isVipValidById(String vipType) {
        // Checks the current user info against vipType; getValidVipBean applies the same check to
        // each list entry in turn.
        return psdk.core.account.common.PassportUtils.isVipOfType(PassportHelper.getUserInfo(), vipType);
    }

    /**
     * The first entry of the logged-in user's VIP list that is valid, or null.
     */
    public static UserInfo.VipListBean getValidVipBean() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        // A null VIP list is treated the same as being logged out.
        if (!psdk.core.account.common.PassportUtils.isLoggedIn(userInfo) || userInfo.getLoginResponse().mVipList == null) {
            return null;
        }
        for (UserInfo.VipListBean vipListBean : userInfo.getLoginResponse().mVipList) {
            if (psdk.core.account.common.PassportUtils.isVipOfType(userInfo, vipListBean.vType)) {
                return vipListBean;
            }
        }
        return null;
    }

    /**
     * The name of the logged-in user's tennis VIP, or null.
     */
    public static String getTennisVipTitle() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        // Also null when the login response carries no tennis VIP entry.
        if (psdk.core.account.common.PassportUtils.isLoggedIn(userInfo) && userInfo.getLoginResponse().tennisVip != null) {
            return userInfo.getLoginResponse().tennisVip.name;
        }
        return null;
    }

    public static String getAllVipTypes() {
        return psdk.core.account.common.PassportUtils.getAllVipTypes();
    }

    public static boolean hasAnyVipType(List<String> vipTypes) {
        return psdk.core.account.common.PassportUtils.hasAnyVipType(vipTypes);
    }

    public static void fixVipStatus() {
        psdk.core.account.common.PassportUtils.fixVipStatus();
    }

    // ---- settings kept in a named preference file ----

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        // Default-file reads; a null context or an empty key returns defVal.
        return getBooleanPreference(context, key, defVal);
    }

    public static String getString(Context context, String key, String defVal) {
        return getStringPreference(context, key, defVal);
    }

    /**
     * An empty fileKey reads the default file instead.
     */
    public static String getPrefString(Context context, String key, String defVal, String fileKey) {
        return getStringPreferenceInFile(context, key, defVal, fileKey);
    }

    public static void putBooleanSetting(String key, boolean value, String fileKey) {
        // Writes through the application context; an empty fileKey writes to the default file,
        // always with isCommit false.
        putBooleanInFile(PassportHelper.getAppContext(), key, value, fileKey);
    }

    public static void putLongSetting(String key, long value, String fileKey) {
        // Same rules as putBooleanSetting, stored as the long's decimal text.
        putLongInFile(PassportHelper.getAppContext(), key, value, fileKey);
    }

    /**
     * Stores a notice text (for example the area-code message) under key in the named file.
     */
    public static void showNotice(String key, String value, String fileKey) {
        // isCommit is false on this path.
        putStringInFile(PassportHelper.getAppContext(), key, value, fileKey, false);
    }

    /**
     * SMS login is the preferred login page while the default-login switch is on.
     */
    public static boolean isSmsLoginPreferred() {
        // True when SP_DEFAULT_LOGIN_SWITCH is unset or 1.
        return isDefaultLoginSwitchOn();
    }

    public static int getLoginTypeName(int loginType) {
        // Returns a string resource id, not text; the caller resolves it with getString.
        return getSnsTitleRes(loginType);
    }

    // ---- logging and error reports ----

    public static void logPassport(String tag, String msg) {
        PassportHelper.logPassport(tag, msg);
    }

    public static void logError(String tag, Throwable throwable) {
        // Only the debug-log tag follows tag; the report is filed under "ExceptionUtils".
        reportThrowableWithTag(tag, throwable);
    }

    public static void handleException(Throwable throwable) {
        // handleException, printError, printException and printStackTrace all do the same thing:
        // debug log, stack trace only while debug logging is on, then ExceptionReporter.
        reportThrowable(throwable);
    }

    public static void printError(Throwable throwable) {
        reportThrowable(throwable);
    }

    public static void printException(Throwable throwable) {
        reportThrowable(throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        reportThrowable(throwable);
    }

    // ---- dialogs, tips and toasts ----

    /**
     * Closes the loading dialog shown through showTipsDialog.
     */
    public static void dismissLoading() {
        // Closes whatever tips dialog is showing, icon and text kinds included, not only the
        // loading kind; dismissLoadingDialog does the same.
        dismissDialog();
    }

    public static void dismissLoadingDialog() {
        dismissDialog();
    }

    /**
     * The account-protect answer (P00908): the login-protect dialog.
     */
    public static void showDeviceProtectDialog(BaseAccountActivity activity, String rpage) {
        showLoginProtectDialog(activity, rpage);
    }

    public static void openPage(BaseAccountActivity activity, String rpage) {
        // Shows the login-protect dialog for activity and rpage, the same as
        // showDeviceProtectDialog and handleAccountError.
        showLoginProtectDialog(activity, rpage);
    }

    public static void handleAccountError(BaseAccountActivity activity, String rpage) {
        showLoginProtectDialog(activity, rpage);
    }

    public static void showToastResId(Context context, int resId) {
        // showToastResId and showToast make the same call.
        app.passport.sdk.common.util.PassportUtils.showToastResId(context, resId);
    }

    public static void showToast(Context context, int resId) {
        app.passport.sdk.common.util.PassportUtils.showToastResId(context, resId);
    }

    public static void showToastText(Context context, String msg) {
        // showToastText and showToastMessage make the same call.
        app.passport.sdk.common.util.PassportUtils.showToastText(context, msg);
    }

    public static void showToastMessage(Context context, String msg) {
        app.passport.sdk.common.util.PassportUtils.showToastText(context, msg);
    }

    /**
     * Shows the message as a bubble over anchor (the protocol check box), or as a toast when
     * there is no anchor.
     */
    public static void showTipBubble(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showProtocolTip(Activity activity, View anchor, int msgId) {
        // showProtocolTip and the five names after it all make the same showTipBubble call.
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showProtocolToast(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showProtocolRequired(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showTipAtView(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showTipNearView(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    public static void showViewTip(Activity activity, View anchor, int msgId) {
        app.passport.sdk.common.util.PassportUtils.showTipBubble(activity, anchor, msgId);
    }

    // ---- pingbacks ----

    public static void reportPsprtStat(String value, String... more) {
        app.passport.sdk.common.util.PassportUtils.reportPsprtStat(value, more);
    }

    /**
     * The page's error pingback: the message, or the error code, sent under the page's stat name.
     */
    public static void recordError(String value, String... more) {
        // recordError, recordErrorCode and reportPsprtStat all send the same pingback with value
        // and more passed as given.
        app.passport.sdk.common.util.PassportUtils.reportPsprtStat(value, more);
    }

    public static void recordErrorCode(String value, String... more) {
        app.passport.sdk.common.util.PassportUtils.reportPsprtStat(value, more);
    }

    public static void reportQuickLoginClick(int clickType) {
        app.passport.sdk.common.util.PassportUtils.reportQuickLoginClick(clickType);
    }

    public static void sendMsgAct(String alt, String act, String fc) {
        app.passport.sdk.common.util.PassportUtils.sendMsgAct(alt, act, fc);
    }

    // ---- requests ----

    public static String appendAppVersion(String url) {
        return app.passport.sdk.common.util.PassportUtils.appendAppVersion(url);
    }

    public static String appendParamsForGet(String url) {
        return app.passport.sdk.common.util.PassportUtils.appendParamsForGet(url);
    }

    public static String buildSignedUrl(String urlWithParams) {
        // buildSignedUrl takes a URL that already carries its parameters; signParams works on a
        // parameter map instead.
        return app.passport.sdk.common.util.PassportUtils.buildSignedUrl(urlWithParams);
    }

    public static void signParams(Map<String, String> urlParamsMap) {
        app.passport.sdk.common.util.PassportUtils.signParams(urlParamsMap);
    }

    public static String generateTauthCookieUrl(String cbUrl) {
        return app.passport.sdk.common.util.PassportUtils.generateTauthCookieUrl(cbUrl);
    }

    public static String getDeviceId() {
        return app.passport.sdk.common.util.PassportUtils.getDeviceId();
    }

    public static String getPassportData103() {
        return app.passport.sdk.common.util.PassportUtils.getPassportData103();
    }

    public static String getCallerPackageName(Context context) {
        return app.passport.sdk.common.util.PassportUtils.getCallerPackageName(context);
    }

    public static String requestWeixinLogin(String code, LoginListener callback) {
        // Both third-party login requests return the String the delegate gives back and report
        // through callback.
        return app.passport.sdk.common.util.PassportUtils.requestWeixinLogin(code, callback);
    }

    public static String requestXiaomiLogin(String openId, String accessToken, LoginListener callback) {
        return app.passport.sdk.common.util.PassportUtils.requestXiaomiLogin(openId, accessToken, callback);
    }

    public static void doOptLogin(boolean isAutoLogin, String optToken, String phoneNumber, SimpleCallback callback) {
        app.passport.sdk.common.util.PassportUtils.doOptLogin(isAutoLogin, optToken, phoneNumber, callback);
    }

    /**
     * Asks the verify center for the page config of this phone number.
     */
    public static void verifyCenterInit(String phoneNumber, String areaCode, ResponseListener<PageConfig> listener) {
        PassportApiHelper.verifyCenterInit(phoneNumber, areaCode, listener);
    }

    /**
     * Fetches the upstream-SMS details for the request type; the reply reaches listener.
     */
    public static void getUpSmsInfo2(String requestType, String phoneNumber, String areaCode, String uidEnc,
                                     ResponseListener<JSONObject> listener) {
        PassportApiHelper.getUpSmsInfo2(requestType, phoneNumber, areaCode, uidEnc, listener);
    }

    // ---- verification ----

    public static void initVerify(Activity activity) {
        app.passport.sdk.common.util.PassportUtils.initVerify(activity);
    }

    public static void startVerification(Context context, String authToken, String deviceId,
                                         ResponseListener<String> callback) {
        app.passport.sdk.common.util.PassportUtils.startVerification(context, authToken, deviceId, callback);
    }

    public static boolean isDeviceVerified() {
        return app.passport.sdk.common.util.PassportUtils.isDeviceVerified();
    }

    // ---- passwords, masks and crypto ----

    public static int getPasswordStrength(String password) {
        return app.passport.sdk.common.util.PassportUtils.getPasswordStrength(password);
    }

    public static boolean isDigitChar(char ch) {
        return app.passport.sdk.common.util.PassportUtils.isDigitChar(ch);
    }

    public static boolean isSpecialChar(char ch) {
        return app.passport.sdk.common.util.PassportUtils.isSpecialChar(ch);
    }

    /**
     * Keeps the first and last letter of the name before "@" and masks the rest.
     */
    public static String maskEmail(String email) {
        return app.passport.sdk.common.util.PassportUtils.maskEmail(email);
    }

    public static String base64Encode(byte[] data) {
        return app.passport.sdk.common.util.PassportUtils.base64Encode(data);
    }

    public static String decryptAes(String value, long randomKey) {
        return app.passport.sdk.common.util.PassportUtils.decryptAes(value, randomKey);
    }

    public static String decryptWithDefaultKey(String value) {
        return app.passport.sdk.common.util.PassportUtils.decryptWithDefaultKey(value);
    }

    public static String encryptWithDefaultKey(String value) {
        return app.passport.sdk.common.util.PassportUtils.encryptWithDefaultKey(value);
    }

    /**
     * Encrypts value for the interflow caller with the key of its request.
     */
    public static String encodeWithKey(String value, long requestKey) {
        return app.passport.sdk.common.util.PassportUtils.encryptAes(value, requestKey);
    }

    public static String decodeWithKey(String value, long requestKey) {
        // Same call as decryptAes; used with the requestKey that encodeWithKey used for value.
        return app.passport.sdk.common.util.PassportUtils.decryptAes(value, requestKey);
    }

    public static long randomLong() {
        return app.passport.sdk.common.util.PassportUtils.randomLong();
    }

    // ---- fingerprint keys ----

    public static boolean isFingerEnabled() {
        return app.passport.sdk.common.util.PassportUtils.isFingerEnabled();
    }

    public static String getFingerKeyAlias() {
        return app.passport.sdk.common.util.PassportUtils.getFingerKeyAlias();
    }

    public static String getKeyAlias() {
        // getKeyAlias returns the same alias as getFingerKeyAlias.
        return app.passport.sdk.common.util.PassportUtils.getFingerKeyAlias();
    }

    public static KeyStore getKeyStore() {
        return app.passport.sdk.common.util.PassportUtils.getKeyStore();
    }

    public static KeyStore.PrivateKeyEntry getPrivateKeyEntry() {
        return app.passport.sdk.common.util.PassportUtils.getPrivateKeyEntry();
    }

    public static String signBase64Data(String data) {
        return app.passport.sdk.common.util.PassportUtils.signBase64Data(data);
    }
}
