/*
 * Static helpers for the passport login flow. They add device and session parameters to request
 * URLs and parameter maps and sign them, send third-party SSO and OTP login requests, and build
 * the auth-cookie exchange and captcha URLs. They also manage a per-user fingerprint private key
 * in the Android keystore and sign data with it. AES/CBC helpers turn text into hex and back. The
 * rest scores password strength, sends pingbacks and shows toasts or tip bubbles. Almost nothing
 * is stored here: state comes from singletons such as LoginState, PingbackState, LoginUISession
 * and DeviceSession. The encrypt and decrypt pair only round-trips when both sides pass the same
 * long.
 */
package app.passport.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import com.iqiyi.passportsdk.zalvofen.api.IZalvofenApi;
import com.iqiyi.passportsdk.zalvofen.core.ZalvofenObj;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.qyverificationcenter.QYVerificationCenter;
import com.iqiyi.qyverificationcenter.bean.http.VerifiyConfig;

import app.passport.sdk.core.PassportSession;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.PingbackState;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import passport.module.PassportUserState;
import app.account.flow.SimpleCallback;
import zalvofen.client.ZalvofenManager;
import app.passport.DetailCallback;
import d.a.k.http.ActionHandler;
import d.a.k.account.DeviceSession;
import app.zalvofen.GenerateOptCallback;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import zalvofen.callback.TokenCallback;
import zalvofen.login.ZalvofenLoginCallback;
import zalvofen.session.LoginUISession;
import app.lite.model.LoginListener;
import app.lite.model.WeixinLoginCallback;
import app.lite.model.XmSsoLoginCallback;
import app.login.thirdparty.finger.FingerLoginHelper;
import passport.sdk.parser.LoginResponseParser;
import app.login.parser.UserDetailParser;
import agent.response.LoginState;
import app.authcheck.VerifyCallbackAdapter;
import app.authcheck.ViewShakeTask;
import app.device.util.DeviceUtils;
import app.legacy.LegacyConfig;
import app.exception.ExceptionReporter;
import app.ui.widgets.ToastHelper;
import ui.bubble.ShowAtLocationRunnable;
import ui.bubble.TextBubblePopup;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportUtils {

    public static Context appContext;

    /**
     * 创建使用指纹私钥初始化的SHA256withECDSA签名，初始化失败时删除该私钥
     */
    public static Signature initFingerSignature() {
        // Returns null only when SHA256withECDSA is unavailable. When the key is missing or
        // rejected, the instance comes back uninitialized, and signBase64Data's later update then
        // throws SignatureException. The catch blocks delete the key, so hasFingerKey reports
        // false afterwards and isFingerEnabled can unbind fingerprint login.
        Signature mSignature = null;
        try {
            KeyStore.PrivateKeyEntry keyStoreEntry = null;
            mSignature = Signature.getInstance("SHA256withECDSA");
            keyStoreEntry = getPrivateKeyEntry();
            PrivateKey privateKey = null;
            if (keyStoreEntry != null) {
                privateKey = keyStoreEntry.getPrivateKey();
            } else {
                PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getPrivateKey failed");
            }

            mSignature.initSign(privateKey);

        } catch (NoSuchAlgorithmException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "NoSuchAlgorithmException : " + e.getMessage());
            deleteFingerKey();
        } catch (InvalidKeyException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "InvalidKeyException : " + e.getMessage());
            deleteFingerKey();
        }
        return mSignature;
    }

    public static String requestXiaomiLogin(String openId, String accessToken, LoginListener callback) {
        // The openid and access_token values are URL-encoded into a GET query. appendParamsForGet
        // then adds the common parameters, app_version and the signature, and the finished URL is
        // both sent and returned.
        LoginResponseParser parser = new LoginResponseParser();
        String url = appendParamsForGet(new StringBuffer("https://passport.vendor.example/apis/thirdparty/xm_sso.action?").append("openid=")
                .append(StringUtils.urlEncode(openId)).append("&").append("access_token=").append(StringUtils.urlEncode(accessToken)).append("&")
                .append("verifyPhone=").append("1").append("&").append("is_reg_confirm=1").append("&").toString());
        // The login source is written to the shared LoginState before the request is queued, so
        // whatever reads it while handling the response sees this value.
        LoginState.Holder.INSTANCE.loginSource = "pxiaomi";
        HttpRequest request = new HttpRequest<>();
        request.url = url;
        request.parser = parser;
        request.secure = true;
        request.listener = new XmSsoLoginCallback(openId, accessToken, callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        return url;
    }

    /**
     * Only the ASCII digits 0–9 match; other Unicode digits return false. Each hit is logged.
     */
    public static boolean isDigitChar(char ch) {
        String digits = "0123456789";
        int index = digits.indexOf(ch);
        if (index != -1) {
            PassportHelper.logPassport("RegisterHelper", "数字");
            return true;
        }
        return false;
    }

    public static boolean isSpecialChar(char ch) {
        // The set includes the space, the double quote, the apostrophe, the slash and the
        // backslash, so a space in a password counts as a special character in
        // getPasswordStrength.
        String specialChars = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";
        int index = specialChars.indexOf(ch);
        if (index != -1) {
            PassportHelper.logPassport("RegisterHelper", "特殊字符");
            return true;
        }
        return false;
    }

    /**
     * 根据keyStore判断是否有finger privateKey
     */
    public static boolean hasFingerKey() {
        // Goes through getPrivateKeyEntry, so a missing key also sends a QoS pingback as a side
        // effect of this check.
        return getPrivateKeyEntry() != null;
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase input such as "0aff" map through the uppercase lookup table.
        hexString = hexString.toUpperCase();
        // Integer division drops a trailing odd character. For example, "ABC" yields one byte,
        // 0xAB, and the "C" is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble comes from the first character, shifted left by 4, and is OR-ed with
            // the second. For example, "0A" gives 0<<4 | 10 = 0x0A, and "FF" gives 15<<4 | 15 =
            // 255, stored as the byte -1.
            d[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF"
                    .indexOf(hexChars[pos + 1]));
        }
        return d;
    }


    public static void initVerify(Activity activity) {
        PassportHelper.logPassport("PBVerifyUtils-->", "initVerify initOnCreate");
        try {
            // Every Throwable from the verification center SDK is reported and logged instead of
            // propagating, so activity creation continues when that SDK fails.
            QYVerificationCenter.initData(activity, PassportSession.getUserId2(), PassportStatistics.getFingerPrint());
        } catch (Throwable e) {
            ExceptionReporter.reportThrowable(e);
            PassportHelper.logPassport("PBVerifyUtils-->", e.getMessage());
        }
    }

    public static void initVerifyCenter() {

        PassportHelper.logPassport("PBVerifyUtils-->", "initVerify start");
        try {
            // Without a local store there is no language or app config to use yet, so
            // initialization is skipped silently. A later call can still perform it.
            if (PassportHelper.getLocalStore() == null) {
                return;
            }
            String qyContextInfo = QyContext.getQyId();
            QYVerificationCenter.setIsDebug(PassportHelper.isDebugMode());
            QYVerificationCenter.init((Application) PassportHelper.getAppContext(), "539", qyContextInfo, "02023201010000000000");
        } catch (Throwable e) {
            ExceptionReporter.reportThrowable(e);
            PassportHelper.logPassport("PBVerifyUtils-->", e.getMessage());
        }
    }

    /**
     * 设备授权相关入口
     */
    public static boolean isDeviceVerified() {
        // Returns true only when a device record exists, the edit-phone switch is on and the
        // device's master level equals 1.
        DeviceSession deviceSession = DeviceSession.Holder.instance;
        if (deviceSession.device == null) {
            return false;
        }

        return PassportUserState.isEditPhoneOpen() && deviceSession.device.getMasterLevel() == 1;
    }

    public static int getPasswordStrength(String password) {
        // Returns 0 for null or empty input, and otherwise 1 to 3. The level comes from the sum of
        // five partial scores: length, letter case, digit count, symbol count and a bonus for
        // mixed character kinds.
        int level = 0;
        if (!TextUtils.isEmpty(password)) {
            // password rules
            int passwdScore = 0;
            int passwdLength = password.length();
            // Lengths 1–5 score 0, lengths 6–10 score 5, lengths 11–15 score 10 and anything
            // longer scores 25.
            if (passwdLength >= 6 && passwdLength <= 10) {
                passwdScore = 5;
            } else if (passwdLength >= 11 && passwdLength <= 15) {
                passwdScore = 10;
            } else if (passwdLength > 15) {
                passwdScore = 25;
            }
            PassportHelper.logPassport("RegisterHelper", "passwdLength = " + passwdLength + ">>" + "passwdScore = " + passwdScore);
            boolean small = false;
            boolean large = false;
            boolean number = false;
            int numberCount = 0;
            boolean symbol = false;
            int symbolCount = 0;
            char[] passwdCha = password.toCharArray();
            // Each character is checked independently against ASCII lowercase, ASCII uppercase,
            // digits and the special set. A character outside all four only adds to the length
            // score.
            for (char ch : passwdCha) {
                String kxzm = "abcdefghijklmnopqrstuvwxyz";
                boolean isSmallChar = false;
                int index = kxzm.indexOf(ch);
                if (index != -1) {
                    isSmallChar = true;
                    PassportHelper.logPassport("RegisterHelper", "小写字母");
                }
                if (isSmallChar) {
                    small = true;
                }
                String dxzm = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                boolean isLargeChar = false;
                index = dxzm.indexOf(ch);
                if (index != -1) {
                    isLargeChar = true;
                    PassportHelper.logPassport("RegisterHelper", "大写字母");
                }
                if (isLargeChar) {
                    large = true;
                }
                boolean isDigitChar = isDigitChar(ch);
                if (isDigitChar) {
                    number = true;
                    numberCount++;
                }
                boolean isSpecialChar = isSpecialChar(ch);
                if (isSpecialChar) {
                    symbol = true;
                    symbolCount++;
                }
            }
            int alphaScore = 0;
            // Both cases present scores 20, one case scores 10 and no ASCII letters scores 0.
            if (small && large) {
                alphaScore = 20;
            } else if (small || large) {
                alphaScore = 10;
            }
            PassportHelper.logPassport("RegisterHelper", "alphaScore = " + alphaScore);

            int countScore = 0;
            // One or two digits score 10 and three or more score 20.
            if (numberCount != 0) {
                if (numberCount == 1 || numberCount == 2) {
                    countScore = 10;
                } else if (numberCount > 2) {
                    countScore = 20;
                }
            }
            PassportHelper.logPassport("RegisterHelper", "digitCount = " + numberCount + ">>" + "digitScore = " + countScore);

            int symbolScore = 0;
            // One special character scores 10 and two or more score 25.
            if (symbolCount != 0) {
                if (symbolCount == 1) {
                    symbolScore = 10;
                } else if (symbolCount > 1) {
                    symbolScore = 25;
                }
            }
            PassportHelper.logPassport("RegisterHelper", "specialCount = " + symbolCount + ">>" + "specialScore = " + symbolScore);

            int BDScore = 0;
            // The bonus needs at least one digit. Both cases plus a symbol give 5. A single letter
            // case with a symbol gives 3, and without a symbol gives 2. Both cases without a
            // symbol, or digits without letters, give 0.
            if (number) {
                if (small && large) {
                    if (symbol) {
                        BDScore = 5;
                        PassportHelper.logPassport("RegisterHelper", "大小写字母、数字和符号 ");
                    }
                } else {
                    if (small || large) {
                        if (symbol) {
                            BDScore = 3;
                            PassportHelper.logPassport("RegisterHelper", "字母、数字和符号 ");
                        } else {
                            BDScore = 2;
                            PassportHelper.logPassport("RegisterHelper", "字母和数字");
                        }
                    }
                }
            }
            PassportHelper.logPassport("RegisterHelper", "complementScore = " + BDScore);

            // Worked example for "Abc12345": length 8 gives 5, mixed case gives 20, five digits
            // give 20, no symbols give 0, and the bonus is 0 because both cases appear without a
            // symbol. The total is 45, which is level 2.
            int totalScore = passwdScore + alphaScore + countScore + symbolScore + BDScore;
            PassportHelper.logPassport("RegisterHelper", "totalScore = " + totalScore);

            // A total of 70 or more is level 3, 41–69 is level 2, and 40 or below, for example
            // "abc" at 0+10 = 10, is level 1.
            if (totalScore >= 70) {
                level = 3;
            } else if (totalScore < 70 && totalScore > 40) {
                level = 2;
            } else {
                level = 1;
            }

            PassportHelper.logPassport("RegisterHelper", "strength = " + level);
        }
        return level;
    }

    /**
     * 发送快速登录按钮点击pingback
     */
    public static void reportQuickLoginClick(int clickType) {
        String rseat;
        String blockName;
        // The quick-login version chooses the block and the suffix: 1 → "2", 2 → "3", 3 → "4", and
        // any other value → "1". For example, version 2 with clickType 3 sends rseat "qkln_wecht3"
        // in block "quick_login3".
        int version = LoginState.Holder.INSTANCE.quickLoginVersion;
        switch (version) {
            case 1:
                blockName = "quick_login2";
                switch (clickType) {
                    case 3:
                        rseat = "qkln_wecht2";
                        break;
                    case 2:
                        rseat = "qkln_sms2";
                        break;
                    case 4:
                        rseat = "qkln_qq2";
                        break;
                    case 5:
                        rseat = "qkln_psw2";
                        break;
                    case 1:
                        rseat = "qkln_back2";
                        break;
                    case 0:
                        rseat = "qkln_btn2";
                        break;
                    default:
                        // A clickType outside 0–5 returns early, so no pingback is sent for it.
                        // The same holds in every version branch below.
                        return;
                }
                break;
            case 2:
                blockName = "quick_login3";
                switch (clickType) {
                    case 3:
                        rseat = "qkln_wecht3";
                        break;
                    case 2:
                        rseat = "qkln_sms3";
                        break;
                    case 4:
                        rseat = "qkln_qq3";
                        break;
                    case 5:
                        rseat = "qkln_psw3";
                        break;
                    case 1:
                        rseat = "qkln_back3";
                        break;
                    case 0:
                        rseat = "qkln_btn3";
                        break;
                    default:
                        return;
                }
                break;
            case 3:
                blockName = "quick_login4";
                switch (clickType) {
                    case 3:
                        rseat = "qkln_wecht4";
                        break;
                    case 2:
                        rseat = "qkln_sms4";
                        break;
                    case 4:
                        rseat = "qkln_qq4";
                        break;
                    case 5:
                        rseat = "qkln_psw4";
                        break;
                    case 1:
                        rseat = "qkln_back4";
                        break;
                    case 0:
                        rseat = "qkln_btn4";
                        break;
                    default:
                        return;
                }
                break;
            default:
                blockName = "quick_login1";
                switch (clickType) {
                    case 3:
                        rseat = "qkln_wecht1";
                        break;
                    case 2:
                        rseat = "qkln_sms1";
                        break;
                    case 4:
                        rseat = "qkln_qq1";
                        break;
                    case 5:
                        rseat = "qkln_psw1";
                        break;
                    case 1:
                        rseat = "qkln_back1";
                        break;
                    case 0:
                        rseat = "qkln_btn1";
                        break;
                    default:
                        return;
                }
                break;
        }
        PassportStatistics.sendPassportPingback(rseat, blockName);
    }

    public static void doOptLogin(final boolean isAutoLogin, String optToken, String phoneNumber, final SimpleCallback callback) {
        // The phone number is stored in the login record before the request is built, so it is
        // kept even when the OTP login later fails.
        LoginRecordStore.saveRecord(phoneNumber);
        String appVersion = StringUtils.getAppVersion(PassportHelper.getAppContext());
        // A null app version is replaced by "" so the API call always receives a non-null
        // argument.
        if (appVersion == null) {
            appVersion = "";
        }
        HttpRequest request =
                PassportHelper.getService(IZalvofenApi.class).opt_login(optToken, "userinfo", appVersion, "1");
        request.parser = new LoginResponseParser(3);
        request.listener = new ZalvofenLoginCallback(isAutoLogin, callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    public static void deleteFingerKey() {
        // The alias depends on the current fingerprint user id, so this deletes only the key of
        // the user who is current at the time of the call. A missing keystore or a missing alias
        // does nothing.
        KeyStore mKeyStore = getKeyStore();
        String keyStoreAlias = getFingerKeyAlias();
        try {
            if (mKeyStore != null && mKeyStore.containsAlias(keyStoreAlias)) {
                mKeyStore.deleteEntry(keyStoreAlias);
            }
        } catch (KeyStoreException e) {
            ExceptionReporter.reportException(e);
        }
    }

    public static void sendZalvofenToken(Activity activity, String token) {
        // Returns without launching anything when the session has no target package. This keeps an
        // Intent from being sent without a package restriction.
        LoginUISession session = LoginUISession.Holder.INSTANCE;
        if (StringUtils.isEmptyText(session.packageName)) {
            PassportHelper.logPassport("ZalvofenSdk: ","packName is null ,so return");
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(session.packageName);
        // An empty entry falls back to the fixed ZalvofenActivity class name inside the target
        // package.
        if (TextUtils.isEmpty(session.entry)) {
            intent.setClassName(session.packageName, "org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity");
        } else {
            intent.setClassName(session.packageName, session.entry);
        }
        if (!TextUtils.isEmpty(token)) {
            ZalvofenObj obj = new ZalvofenObj();
            // The token is AES-encrypted with the session's requestId as the IV seed. The
            // receiving side therefore needs that same requestId to decrypt it with decryptAes. An
            // empty token leaves the extra out, but the activity is still started.
            obj.zalvofenToken = encryptAes(token, session.requestId);
            intent.putExtra("EXTRA_ZALVOFEN_OBJ", obj);
        }

        // The activity is started only when some component resolves the Intent, which avoids an
        // ActivityNotFoundException. The session is logged in either case.
        if (DeviceUtils.canResolveIntent(activity, intent)) {
            activity.startActivity(intent);
        }
        PassportHelper.logFormat("sendZalvofenToken entryName:%s", session.toString());
    }

    public static void showTipBubble(Activity act, View anchor, int msgId) {
        // A finishing or null activity shows nothing. A null anchor falls back to a toast with the
        // same text. Otherwise a bubble that dismisses itself after 3000 ms is attached to the
        // anchor.
        if (act == null || act.isFinishing()) return;
        if (anchor == null) {
            showToastResId(act, msgId);
            return;
        }
        String message = act.getString(msgId);
        TextBubblePopup textBubblePopup = new TextBubblePopup(act);
        textBubblePopup.text = message;
        textBubblePopup.iconUri = null;
        textBubblePopup.position = 0;
        textBubblePopup.setOutsideTouchable(true);
        textBubblePopup.setFocusable(false);
        textBubblePopup.autoDismissDelay = 3000L;
        // When the lite account activity has its pending flag set, the anchor is prepared first
        // and the shake-and-show task runs 200 ms later. In all other cases the bubble is posted
        // to show above the anchor once the view is laid out.
        if (act instanceof LiteAccountActivity && ((LiteAccountActivity) act).pendingFlag) {
            StringUtils.prepareViewForTip(anchor);
            anchor.postDelayed(new ViewShakeTask(textBubblePopup, anchor), 200);
        } else {
            anchor.post(new ShowAtLocationRunnable(textBubblePopup, anchor, Gravity.TOP, 3, 0f));
        }
    }

    public static void showToastResId(Context context, int resId) {
        // A detail callback registered on ZalvofenManager takes over message display, and the
        // plain toast is used only when none is set. showToastText below follows the same rule for
        // text messages.
        DetailCallback callback = ZalvofenManager.getInstance().detailCallback;
        if (callback != null) {
            callback.showCode(context, resId);
        } else {
            ToastHelper.showResToast(context, resId);
        }
    }

    public static void showToastText(Context context, String msg) {
        DetailCallback callback = ZalvofenManager.getInstance().detailCallback;
        if (callback != null) {
            callback.showMessage(context, msg);
        } else {
            ToastHelper.showTextToast(context, msg);
        }
    }

    public static void startVerification(final Context context, String authToken, String deviceId, final ResponseListener<String> callback) {
        try {
            // Builds a verification config from the device fingerprint and token, follows the
            // current dark mode, and fixes the captcha type to "auto" and the scene to the
            // password-login scene. VerifyCallbackAdapter forwards the result to the given
            // listener.
            VerifiyConfig.Bulider bulider = new VerifiyConfig.Bulider();
            bulider = bulider.setDfp(deviceId).setToken(authToken).setDarkMode(StringUtils.isDarkMode(context)).setCallType(2)
                    .setCaptchaType("auto").setScene("login-password");
            VerifiyConfig config = bulider.createVerifiyConfig();
            QYVerificationCenter.verification(config, new VerifyCallbackAdapter(callback));
        } catch (Throwable e) {
            ExceptionReporter.reportThrowable(e);
            PassportHelper.logPassport("PBVerifyUtils-->", e.getMessage());
            // Any failure while building or starting verification still reaches the caller as
            // onFailed(null), so the caller is not left waiting for a callback.
            callback.onFailed(null);
        }
    }

    public static String requestWeixinLogin(String code, LoginListener callback) {
        // Sends the authorization code to the third-party callback endpoint as a signed form
        // request. UserDetailParser parses the response, and WeixinLoginCallback receives it
        // together with the pingback state and the code.
        UserDetailParser parser = new UserDetailParser();
        LoginState.Holder.INSTANCE.loginSource = "pwechat";

        PingbackState store = PingbackState.instance;
        // The shared pingback state is reset before biz and event are set, so fields left over
        // from an earlier flow do not leak into this login's pingbacks.
        store.reset();
        if (!StringUtils.isEmptyText("pwechat")) {
            store.biz = "pwechat";
        }
        store.event = "weixin_callback.action";
        PassportStatistics.sendVerifyBeginPingback("");

        HttpRequest request = new HttpRequest<>();
        request.url = "https://passport.vendor.example/apis/thirdparty/weixin_callback.action";
        request.method = 1;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "29");
        paramMap.put("isapp", "1");
        paramMap.put("verifyPhone", "1");
        paramMap.put("code", code);
        paramMap.put("envinfo", "");
        paramMap.put("union_app", "090");
        paramMap.put("is_reg_confirm", "1");
        paramMap.put("sports_account_merge", "1");

        // After signing, the map holds only qd_sf and encrypt_str. The plain parameters above
        // travel inside encrypt_str.
        signParams(paramMap);
        request.params = paramMap;
        request.parser = parser;
        request.connectTimeout = 1;
        request.secure = true;
        request.listener = new WeixinLoginCallback(store, code, callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);

        // The bare endpoint is returned, without any parameters, because they are sent in the
        // request body.
        return "https://passport.vendor.example/apis/thirdparty/weixin_callback.action";
    }

    public static String buildSignedUrl(String urlWithParams) {
        // Common parameters are built without QC005 and with the default ptid, because the uri
        // passed is empty. An "&" is inserted only when the URL does not already end with one. For
        // example, "a?x=1" becomes "a?x=1&agenttype=539&…" before signing.
        String params = buildCommonParams("", false);
        return PassportHelper.appendSignParams(urlWithParams.endsWith("&") ?
                urlWithParams + params : urlWithParams + "&" + params);
    }

    public static String appendParamsForGet(final String url) {
        // Parameters are added in three steps: the common parameters including QC005, then
        // app_version if the URL lacks it, and only then the signature. This ordering puts every
        // added parameter into the string handed to appendSignParams.
        String urlWithCommonParams = appendAppVersion(StringUtils.appendQuery(url, buildCommonParams(url, true)));
        String signedResult = PassportHelper.appendSignParams(urlWithCommonParams);
        // only the part before the query is logged, the query carries tokens
        PassportHelper.logPassport("CommonParams-->", "appendParamsForGet: " + (signedResult == null ? null : signedResult.split("\\?")[0]));
        return signedResult;
    }

    public static String generateTauthCookieUrl(String cbUrl) {
        // Returns the callback URL unchanged unless it is https, its host contains one of the
        // listed domains, and both the auth cookie and the device fingerprint are available.
        if (TextUtils.isEmpty(cbUrl)) return cbUrl;

        Uri cbUlr = Uri.parse(cbUrl);
        String urlHost = cbUlr.getHost();
        if (TextUtils.isEmpty(urlHost)) return cbUrl;

        // the cookie is traded only for an https page, so the signed-in page never travels in the clear
        if (!"https".equals(cbUlr.getScheme()) || !(urlHost.contains(".vendor.example") || urlHost.contains(".video.example") || urlHost.contains(".partner-tv.example"))) {
            return cbUrl;
        }

        // Without a signed-in cookie there is nothing to exchange, so the page is opened as is.
        String authCookie = PassportSession.getCookieQencry();
        if (TextUtils.isEmpty(authCookie)) {
            return cbUrl;
        }

        String fingerPrint = PassportStatistics.getFingerPrint();
        if (TextUtils.isEmpty(fingerPrint)) return cbUrl;

        StringBuilder builder = new StringBuilder("https://passport.vendor.example:443/apis/reglogin/generate_tauthcookie.action");
        builder.append("?authcookie=").append(authCookie);
        builder.append("&agenttype=").append("539");
        builder.append("&device_id=").append(StringUtils.getDeviceId());
        builder.append("&hfvc=").append("95");
        builder.append("&ptid=").append("02023201010000000000");
        builder.append("&dfp=").append(fingerPrint);
        builder.append("&sdk_version=").append("12.5.0");
        builder.append("&app_version=").append(StringUtils.getAppVersion(PassportHelper.getAppContext()));
        // cb_url is URL-encoded so that its own query string stays one parameter value inside the
        // exchange URL.
        builder.append("&cb_url=").append(StringUtils.urlEncode(cbUrl));
        builder.append("&biqid=").append(StringUtils.urlEncode(StringUtils.getBiqid()));
        builder.append("&iqid=").append(StringUtils.urlEncode(StringUtils.getIqid()));
        builder.append("&hui_version=").append(StringUtils.urlEncode(LegacyConfig.name));
        String ehp = StringUtils.getEhp();
        if (!StringUtils.isEmptyText(ehp)) {
            builder.append("&ehp=").append(StringUtils.urlEncode(ehp));
        }
        return builder.toString();
    }

    /**
     * 添加公共参数并签名，之后map中只保留qd_sf和encrypt_str
     */
    public static void signParams(Map<String, String> urlParamsMap) {
        // Common parameters are added first, so the map is never empty past this point. That
        // guarantees the join loop below leaves a trailing "&" for deleteCharAt to remove.
        putCommonParams(urlParamsMap);

        Map<String, String> encoded = urlParamsMap;
        if (encoded.size() != 0) {
            encoded = new HashMap<>();
            for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
                encoded.put(entry.getKey(), StringUtils.urlEncode(entry.getValue()));
            }
        }
        // putAll writes the URL-encoded value back under each original key, so the signed string
        // carries encoded values.
        urlParamsMap.putAll(encoded);

        urlParamsMap.put("qd_sg", StringUtils.urlEncode(PassportHelper.buildSecurityTag()));

        StringBuilder signBuilder = new StringBuilder();
        // Entries are joined in the map's own iteration order. A HashMap, as passed by
        // requestWeixinLogin, has no fixed key order.
        for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
            signBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        //remove last '&'
        signBuilder.deleteCharAt(signBuilder.length() - 1);

        final String partialSignParams = signBuilder.toString();
        // The secure code is computed over the joined string and appended as qd_sc. The signature
        // below then covers the string including qd_sc.
        String sigString = partialSignParams + "&qd_sc=" + PassportHelper.getSortedSecureCode(partialSignParams);
        PassportHelper.logPassport("PBEncrypt--->", "sigString length : " + sigString.length());

        String signature = PassportHelper.getSecureSign(sigString);
        // The caller's map is emptied and refilled with only the signature and the signed string.
        // Callers must not expect their original keys to remain after this call.
        urlParamsMap.clear();
        urlParamsMap.put("qd_sf", signature);
        urlParamsMap.put("encrypt_str", sigString);
    }

    public static void putCommonParams(Map<String, String> urlParamsMap) {
        // Values are stored raw here; signParams encodes them later. Every key except app_version
        // overwrites any value the caller already put under the same key.
        urlParamsMap.put("agenttype", "539");
        urlParamsMap.put("device_id", StringUtils.getDeviceId());
        urlParamsMap.put("hfvc", "95");
        urlParamsMap.put("device_name", StringUtils.getDeviceName());
        urlParamsMap.put("device_type", StringUtils.getDeviceType());
        urlParamsMap.put("lang", PassportHelper.getLocalStore().getLang());
        urlParamsMap.put("app_lm", PassportHelper.getLocalStore().getAppLm());
        urlParamsMap.put("qyidv2", StringUtils.getQyidV2());
        urlParamsMap.put("ptid", "02023201010000000000");
        urlParamsMap.put("s2", PassportConfig.Holder.INSTANCE.getUid());
        urlParamsMap.put("s3", PassportConfig.Holder.INSTANCE.getEmail());
        urlParamsMap.put("s4", PassportConfig.Holder.INSTANCE.getToken());
        urlParamsMap.put("dfp", PassportStatistics.getFingerPrint());
        urlParamsMap.put("QC005", LoginManager.getInstance().getSessionId());
        urlParamsMap.put("lat", "");
        urlParamsMap.put("lon", "");

        // A caller-supplied app_version is kept. Only a missing one is filled in from the app
        // context.
        if (!urlParamsMap.containsKey("app_version")) {
            urlParamsMap.put("app_version", StringUtils.getAppVersion(PassportHelper.getAppContext()));
        }

        urlParamsMap.put("sdk_version", "12.5.0");
        urlParamsMap.put("fromSDK", "21");

        urlParamsMap.put("biqid", StringUtils.getBiqid());
        urlParamsMap.put("iqid", StringUtils.getIqid());
        urlParamsMap.put("hui_version", LegacyConfig.name);
        String ehp = StringUtils.getEhp();
        if (!StringUtils.isEmptyText(ehp)) {
            urlParamsMap.put("ehp", ehp);
        }
    }

    public static String decryptAes(String value, long randomKey) {
        try {
            // The key comes from getAesKey and the IV from the decimal digits of randomKey. The
            // method returns null when the hex input is null or empty, or when any cipher step
            // fails.
            byte[] secret = getAesKey().getBytes();
            SecretKeySpec SecretKey = new SecretKeySpec(secret, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String number = String.valueOf(randomKey);
            // The IV must be 16 bytes. 1234567887654321L has 16 digits, and randomLong stays in
            // the 16-digit range, so the IVs these helpers produce have the right length.
            cipher.init(Cipher.DECRYPT_MODE, SecretKey, new IvParameterSpec(number.getBytes()));
            // The ciphertext arrives as hex produced by encryptAes, so it is converted back to
            // bytes before doFinal.
            byte[] result = hexToBytes(value);
            if (result != null) {
                byte[] decode =  cipher.doFinal(result);
                return new String(decode);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
            ExceptionReporter.reportException(e);
        }
        return null;
    }

    public static String encryptAes(String value, long randomKey) {
        try {
            // Encrypts with the same key and IV derivation as decryptAes and returns lowercase
            // hex. Any cipher failure is reported and yields null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] secret = getAesKey().getBytes();
            SecretKeySpec SecretKey = new SecretKeySpec(secret, "AES");
            String number = String.valueOf(randomKey);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKey, new IvParameterSpec(number.getBytes()));
            return bytesToHex(cipher.doFinal(value.getBytes()));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
            ExceptionReporter.reportException(e);
        }
        return null;
    }

    /**
     * 生成otp登录的令牌
     */
    public static void requestOptGeneration(int optFlag, final TokenCallback tokenCallback) {
        // An empty cookie is sent when there is no cookie session, so the request is still made.
        String qCookie = "";
        if (PassportHelper.hasCookieSession()) {
            qCookie = PassportSession.getCookieQencry();
        }
        HttpRequest request = PassportHelper.getService(IZalvofenApi.class).generate_opt(qCookie, optFlag);
        request.listener = new GenerateOptCallback(tokenCallback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    public static String signBase64Data(String data) {
        String b64SignedBytes = "";
        try {
            // The input is base64 (NO_WRAP), and the ECDSA signature made with the fingerprint key
            // is returned in base64 as well. When the signature could not be initialized, update
            // throws SignatureException and "" is returned.
            byte[] messageData = Base64.decode(data, Base64.NO_WRAP);
            Signature signature = initFingerSignature();
            signature.update(messageData);
            byte[] signValue = signature.sign();
            b64SignedBytes = base64Encode(signValue);
        } catch (SignatureException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getBase64SignData SignatureException : " + e.getMessage());
        }
        return b64SignedBytes;
    }

    public static String buildCommonParams(String uri, boolean appendQC005) {
        String ptid = "02023201010000000000";
        // Only the overseas app calling the user info endpoint switches to the alternate ptid.
        // Every other request keeps the default.
        if (StringUtils.isOverseasApp(PassportHelper.getAppContext())) {
            if (!StringUtils.isEmptyText(uri) && uri.contains("passport.vendor.example/apis/user/info.action")) {
                //海外版请求用户信息接口时使用另一个ptid
                ptid = "02022001010000000000";
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("agenttype=");
        builder.append(StringUtils.urlEncode("539"));
        builder.append("&lang=").append(StringUtils.urlEncode(PassportHelper.getLocalStore().getLang()));
        builder.append("&app_lm=").append(StringUtils.urlEncode(PassportHelper.getLocalStore().getAppLm()));
        builder.append("&device_id=").append(StringUtils.urlEncode(StringUtils.getDeviceId()));
        builder.append("&hfvc=").append(StringUtils.urlEncode("95"));
        builder.append("&device_name=").append(StringUtils.urlEncode(StringUtils.getDeviceName()));
        builder.append("&device_type=").append(StringUtils.urlEncode(StringUtils.getDeviceType()));
        builder.append("&qyidv2=").append(StringUtils.urlEncode(StringUtils.getQyidV2()));
        builder.append("&ptid=").append(StringUtils.urlEncode(ptid));
        builder.append("&s2=").append(StringUtils.urlEncode(PassportConfig.Holder.INSTANCE.getUid()));
        builder.append("&s3=").append(StringUtils.urlEncode(PassportConfig.Holder.INSTANCE.getEmail()));
        builder.append("&s4=").append(StringUtils.urlEncode(PassportConfig.Holder.INSTANCE.getToken()));
        builder.append("&dfp=").append(StringUtils.urlEncode(PassportStatistics.getFingerPrint()));
        builder.append("&lat=").append(StringUtils.urlEncode(""));
        builder.append("&lon=").append(StringUtils.urlEncode(""));
        builder.append("&fromSDK=").append(StringUtils.urlEncode("21"));
        builder.append("&sdk_version=").append(StringUtils.urlEncode("12.5.0"));
        builder.append("&biqid=").append(StringUtils.urlEncode(StringUtils.getBiqid()));
        builder.append("&iqid=").append(StringUtils.urlEncode(StringUtils.getIqid()));
        builder.append("&hui_version=").append(StringUtils.urlEncode(LegacyConfig.name));
        String ehp = StringUtils.getEhp();
        if (!StringUtils.isEmptyText(ehp)) {
            builder.append("&ehp=").append(StringUtils.urlEncode(ehp));
        }
        // QC005 carries the login session id and is appended only on request. appendParamsForGet
        // asks for it; buildSignedUrl does not.
        if (appendQC005) {
            builder.append("&QC005=").append(StringUtils.urlEncode(LoginManager.getInstance().getSessionId()));
        }
        return builder.toString();
    }

    public static String maskEmail(String email) {
        if (StringUtils.isEmailAddress(email)) {
            String[] str = email.split("@");
            if (str[0].length() == 2) {
                StringBuilder sb = new StringBuilder(str[0].substring(0, 1));
                sb.append("*").append("@").append(str[1]);
                return sb.toString();
            } else if (str[0].length() > 2) {
                StringBuilder sb = new StringBuilder(str[0].substring(0, 1));
                final int length = str[0].length();
                for (int i = 0; i < length - 2; i++) {
                    sb.append("*");
                }
                sb.append(str[0].substring(length - 1, length - 0));
                sb.append("@").append(str[1]);
                return sb.toString();
            }
        }
        // Input that is not an email, or that has a one-character local part, is returned as is,
        // while null or empty input becomes "".
        return StringUtils.isEmptyText(email) ? "" : email;
    }

    public static String buildCaptchaUrl(boolean showNum) {
        // Builds the captcha image URL with a fixed 180×50 size, the session id and the device
        // identifiers, then signs it. showNum chooses static=1 or static=0.
        StringBuilder sb = new StringBuilder("https://passport.vendor.example/apis/register/vcode.action?");
        sb.append("width=").append("180");
        sb.append("&height=").append("50");
        sb.append("&agenttype=").append("539");
        sb.append("&ptid=").append("02023201010000000000");
        // The current timestamp makes each URL distinct, so a new captcha image is fetched on
        // every call.
        sb.append("&timestamp=").append(System.currentTimeMillis());
        sb.append("&QC005=").append(LoginManager.getInstance().getSessionId());
        sb.append("&static=").append(showNum ? "1" : "0");
        sb.append("&device_id=").append(StringUtils.getDeviceId());
        sb.append("&dfp=").append(PassportStatistics.getFingerPrint());
        sb.append("&fromSDK=").append(StringUtils.urlEncode("21"));
        final String vcodeUrl = sb.toString();
        return PassportHelper.appendSignParams(vcodeUrl);
    }

    public static String getFingerKeyAlias() {
        // The alias is per fingerprint user, so keystore lookups and deletions follow whichever
        // user id is current at call time.
        String userId = PassportHelper.getFingerUserId();
        return "IQIYI_FINGER_" + userId;
    }

    public static KeyStore getKeyStore() {
        KeyStore keyStore = null;
        try {
            // The Android keystore is loaded with no parameters. Any failure is reported, and null
            // or an unloaded instance is returned, so callers must check for null.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (KeyStoreException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getKeyStore: KeyStoreException: " + e.getMessage());
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getKeyStore: " + e.getMessage());
        }
        return keyStore;
    }

    public static KeyStore.PrivateKeyEntry getPrivateKeyEntry() {
        // Reads the entry under the current user's alias without a password. It returns null when
        // the keystore is unavailable, the lookup throws, or the entry is not a private-key entry.
        KeyStore.Entry keyStoreEntry = null;
        String keyStoreAlias = getFingerKeyAlias();
        KeyStore mKeyStore = getKeyStore();
        try {
            if (mKeyStore != null) {
                keyStoreEntry = mKeyStore.getEntry(keyStoreAlias, null);
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getPrivateEntry:" + e.getMessage());
        }
        // Only a missing entry sends the QoS pingback. An entry of another type returns null
        // without one.
        if (keyStoreEntry == null) {
            PassportStatistics.sendQosPingback(1, "");
            PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "keyStoreEntry == null");
            return null;
        } else if (keyStoreEntry instanceof KeyStore.PrivateKeyEntry) {
            return (KeyStore.PrivateKeyEntry) keyStoreEntry;
        }
        PassportHelper.logPassport("FingerSelfKeytoreHelper---->", "getPrivateEntry == null");
        return null;
    }

    public static String getAesKey() {
        // A 16-character string is extended with the device model and SDK level, and its last 16
        // characters become the key. For example, model "Pixel 7" on SDK 34 gives "7654321Pixel
        // 734". The same key is therefore derived only on devices with the same model and SDK
        // level.
        String key = "1234567887654321";
        key += Build.MODEL + Build.VERSION.SDK_INT;
        return key.substring(key.length() - 16, key.length());
    }

    public static String getPassportData103() {
        final ModuleManager moduleManager = ModuleManager.getInstance();
        // Asks the passport module for data with action code 103 and casts the reply to String.
        // getPassportData104 and getDeviceId do the same with their own codes.
        return (String) moduleManager.getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(103));
    }


    public static String getPassportData104() {
        final ModuleManager moduleManager = ModuleManager.getInstance();
        return (String) moduleManager.getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(104));
    }

    public static void reportPsprtStat(String value, String... more) {
        // Joins "psprt" with each non-null part using "_", then removes the trailing "_". For
        // example, parts {"a", null, "b"} give "psprt_a_b", and no parts give "psprt".
        StringBuilder sb = new StringBuilder(100);
        sb.append("psprt").append("_");
        for (String s : more) {
            if (s != null) {
                sb.append(s).append("_");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        PassportStatistics.sendPassportPingback(sb.toString(), value);
    }

    public static String appendAppVersion(String url) {
        // app_version is added only to a non-empty URL that does not already contain it, so
        // repeated calls do not duplicate the parameter.
        if (!TextUtils.isEmpty(url) && !url.contains("app_version=")) {
            String append = new StringBuilder("app_version=").append(StringUtils.urlEncode(StringUtils.getAppVersion(PassportHelper.getAppContext()))).toString();
            return StringUtils.appendQuery(url, append);
        }
        return url;
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output on a single line, with no line breaks inside the base64 text.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static void sendMsgAct(String alt, String act, String fc) {
        // Forwards the alt, act and fc values to the statistics helper together with the fixed
        // message-stats endpoint.
        PassportStatistics.buildAltAct("http://msg.stats.example/v5/alt/act?", act, null, alt, fc, false);
    }

    public static String bytesToHex(byte[] data) {
        // Returns null for null or empty input and lowercase hex otherwise. Each byte is masked
        // with 0xFF and padded to two characters, so 0x0A becomes "0a" and -1 becomes "ff".
        String resultString = null;
        if (data != null && data.length > 0) {
            StringBuilder sbHex = new StringBuilder("");
            for (int i = 0; i < data.length; i++) {
                String strHex = Integer.toHexString(data[i] & 0xFF);
                if (strHex.length() < 2) {
                    sbHex.append(0);
                }
                sbHex.append(strHex);
            }
            resultString = sbHex.toString();
        }

        return resultString;
    }


    public static boolean isFingerEnabled() {
        // Fingerprint type 0 disables fingerprint login, and types 1 and 2 enable it without
        // checking the keystore. Any other type depends on the keystore setting and on whether the
        // private key exists.
        int fingerType = PassportHelper.getFingerType();
        if (fingerType == 0) {
            return false;
        } else if (fingerType == 1 || fingerType == 2) {
            return true;
        }
        // In keystore mode, a missing key unbinds fingerprint login as a side effect, and false is
        // returned.
        boolean useIqiyiKeystore = PassportHelper.isUseIqiyiFingerKeystore();
        boolean hasFingerKey = hasFingerKey();
        //使用keystore但没有私钥时解绑指纹
        if (useIqiyiKeystore && !hasFingerKey) {
            FingerLoginHelper.unbindFinger();
        }
        return useIqiyiKeystore && hasFingerKey;
    }


    public static String decryptWithDefaultKey(String value) {
        // Uses the fixed 16-digit number as the IV seed. Only values written by
        // encryptWithDefaultKey decrypt here.
        return decryptAes(value, 1234567887654321L);
    }

    public static String encryptWithDefaultKey(String value) {
        return encryptAes(value, 1234567887654321L);
    }

    public static long randomLong() {
        Random random = new Random();
        // Adds a random int to the base value. The result stays between 1234565740170673 and
        // 1234570035137968, so it always has 16 digits and gives a 16-byte IV.
        return  1234567887654321L + random.nextInt();
    }

    public static String getDeviceId() {
        final ModuleManager moduleManager = ModuleManager.getInstance();
        return (String) moduleManager.getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(102));
    }


    public static String getCallerPackageName(Context context) {
        //获取调用方App的包名
        int pid = Binder.getCallingUid();
        PackageManager packageManager = context.getPackageManager();
        // The uid comes from Binder.getCallingUid. Outside an incoming binder call this is the
        // app's own uid, so the method then returns this app's package.
        String[] packages = packageManager.getPackagesForUid(pid);
        String packageName;
        // Several packages can share one uid, and only the first is returned. An unknown uid gives
        // null.
        if (packages != null && packages.length > 0) {
            packageName = packages[0];
        } else {
            packageName = null;
        }
        PassportHelper.logFormat("getCallerPackageName: %s", packageName);
        return packageName;
    }

}
