/*
 * Sends login, verification and device-error reports, and reads and refreshes a youth-mode file on
 * external storage. A login flow starts with beginLogin, which resets the shared PingbackState and
 * records biz, bType and rpage. onHotLoginResult and the state setters then accumulate error
 * codes. Each of the success, failure and cancel senders emits a "psdk_begin" event and a result
 * event through sendLoginPingback and deliverToQos, then resets the state. Because
 * sendLoginPingback drops any event whose bType is empty, a result sent after a reset and without
 * a new beginLogin is silently lost. Abnormal and mobile-failure reports are built as URLs and
 * queued on the passport request queue.
 */
package passport.pingback;

import app.util5.StringUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.UserInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import app.apm.perf.core.api.config.PerformanceConfig;
import app.apm.perf.core.api.tracker.PerformanceTracker;
import app.common.text.util.BundleFactory;
import app.device.util.DeviceUtils;
import app.passport.util.HttpRequest;
import app.authcheck.AuthChecker;
import app.passport.module.network.RequestQueue;
import app.lite.ui.PassportUtils;
import app.lite.passport.sdk.login.model.PingbackContext;
import app.trace.TraceBean;
import app.trace.TraceManager;
import app.authcheck.PassportHelper;
import app.debuglog.DebugLog;
import app.pingback4.QosPingback;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.prefs.StorageUtils;
import app.jobs.ThreadUtils2;

/**
 * sdk中使用的打点
 */
public class PassportStatistics {
    // 校验成功pingback
    public static void reportVerifySuccess(String rpage) {
        // The state is read before the reset below. biz fills sendLoginPingback's bType slot, so
        // nothing is sent when no biz is set. Only the last raw code and info are sent, not the
        // accumulated buffers.
        final String biz = PingbackState.instance.biz;
        final String bType = PingbackState.instance.bType;
        final String errorCode = PingbackState.instance.errorCode;
        final String errorInfo = PingbackState.instance.errorInfo;
        sendLoginPingback(rpage, "pverify", biz, "psdk_verify_success", errorCode, errorInfo, bType);
        // The shared record is cleared so that the next flow does not inherit this flow's codes.
        PingbackState.instance.reset();
    }

    /**
     * A null channel is ignored, and an IOException raised while closing is reported rather than
     * thrown to the caller.
     */
    public static void closeQuietly(Closeable channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                ExceptionUtils.reportException(e);
            }
        }
    }

    /**
     * Builds the stderr report URL from device, user, OS, app version and network details plus the
     * caller's values. Most values pass through StringUtils.encode, but operator, oprr and sys are
     * appended exactly as given.
     */
    public static void sendAbnormalPingback(String uri, String fc, String sc, String ec, String emsg, String operator, String oprr, String sys) {
        PassportHelper.logPassport("PBPingback--->", "abnormalPingback");
        StringBuilder sb = new StringBuilder("http://msg.pingback.example/v5/yhy/stderr?").append("p1=");
        sb.append(StringUtils.encode("2_22_116")).append("&").append("u=").append(StringUtils.encode(StringUtils.getDeviceId())).append("&").append("pu=").append(StringUtils.encode(PassportHelper.isLoggedIn() ? PassportUtils.getUserId() : "")).append("&").append("os=");
        // The OS field takes the MIUI version name on MIUI and the EMUI version on EMUI. Any other
        // system gets the Android release, unless its display id contains "flyme" in any letter
        // case, in which case the whole display id is used.
        String os;
        if (StringUtils.isMiui()) {
            os = StringUtils.isMiui() ? StringUtils.getSystemProperty("ro.miui.ui.version.name", "") : "";
        } else if (StringUtils.isEmui()) {
            os = StringUtils.isEmui() ? StringUtils.getSystemProperty("ro.build.version.emui", "") : "";
        } else if (!StringUtils.getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
            os = Build.VERSION.RELEASE;
        } else if (StringUtils.getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
            os = StringUtils.getSystemProperty("ro.build.display.id", "");
        } else {
            os = "";
        }
        sb.append(StringUtils.encode(os)).append("&").append("v=").append(StringUtils.encode(StringUtils.getAppVersion(PassportHelper.getAppContext()))).append("&").append("net_work=").append(StringUtils.encode("" + DeviceUtils.getNetworkTypeCode(PassportHelper.getAppContext()))).append("&").append("ua_model=").append(StringUtils.encode(StringUtils.getUaModel())).append("&").append("ptid=").append(StringUtils.encode("02023201010000000000")).append("&").append("agenttype=").append(StringUtils.encode("539")).append("&").append("md=").append(StringUtils.encode(String.valueOf(false))).append("&").append("uri=").append(StringUtils.encode(uri)).append("&").append("fc=").append(StringUtils.encode(fc)).append("&").append("sc=").append(StringUtils.encode(sc)).append("&").append("ec=").append(StringUtils.encode(ec)).append("&").append("emsg=").append(StringUtils.encode(emsg)).append("&operator=").append(operator).append("&oprr=").append(oprr).append("&sys=").append(sys);

        String url = sb.toString();
        // The request carries a LoginPingbackCallback, so the response is ignored once the request
        // is queued.
        HttpRequest request = new HttpRequest<>();
        request.method = 0;
        request.url = url;
        request.listener = new LoginPingbackCallback();
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request);
    }

    /**
     * Each call takes a QosPingback from obtain, fills in the type, category and parameters, marks
     * it urgent and sends it immediately.
     */
    public static void deliverToQos(String type, String category, Map<String, String> params) {
        QosPingback pingback = QosPingback.obtain();
        pingback.type = type;
        pingback.category = category;
        pingback.addParams(params);
        pingback.urgent = true;
        pingback.send();
        DebugLog.infoObject("deliveToQos", "pingback send");
    }

    /**
     * fot starts as null, so the fingerprint module is queried on every call. A RuntimeException
     * is reported and turned into an empty string.
     */
    public static String getFingerPrint() {
        String fot = null;
        if (StringUtils.isEmpty(fot)) {
            try {
                org.velreren.video.module.fingerprint.exbean.FingerPrintExBean exbean = new org.velreren.video.module.fingerprint.exbean.FingerPrintExBean(101);
                exbean.context = PassportHelper.getAppContext();

                fot = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exbean);
            } catch (RuntimeException e) {
                ExceptionUtils.reportException(e);
                fot = "";
            }
        }
        return fot;
    }

    // 登录结果
    public static void onHotLoginResult(String code, String msg, String purl) {
        // The code is recorded first, so it lands in the shared buffers whatever happens next.
        // "A00000" sends a success report only in a "photlogin" flow. Re-login codes go to
        // handleHotLogin, which also acts only for "photlogin". Any other code is just
        // accumulated.
        PingbackState.instance.setErrorCode(code, msg, purl);
        if ("A00000".equals(code)) {
            String rpage = BundleFactory.joinSegments("HotLogin", code);
            if ("photlogin".equals(PingbackState.instance.bType)) {
                sendSuccessPingback(rpage);
            }
        } else if (AuthChecker.isReLoginCode(code)) {
            handleHotLogin("HotLogin");
        }
    }

    public static void sendPingbackInternal(String url, String pingback, String pageHint, String pageComment, String onClick, boolean forceDeliver, String act) {
        // Without a passport config the method returns before reading any user data.
        if (PassportHelper.getPassportConfig() == null) {
            return;
        }

        UserInfo user = PassportHelper.getUserInfo();
        long currentTime = System.currentTimeMillis();
        String timestamp = StringUtils.encode(StringUtils.getNowTimestamp());
        String userId = "";
        if (user.getLoginResponse() != null) {
            userId = user.getLoginResponse().getUserId();
        }
        String version = StringUtils.getAppVersion(PassportHelper.getAppContext());

        UserInfo user2 = PassportHelper.getUserInfo();
        // The VIP level, status and type default to 0 and are parsed in that order. A non-numeric
        // value stops parsing and is logged, leaving that field and the later ones at 0. For
        // example, level "3" with status "x" gives 3, 0 and 0.
        int level = 0;
        int status = 0;
        int type = 0;
        if (user2 != null && user2.getLoginResponse() != null && user2.getLoginResponse().vip != null) {
            try {
                level = user2.getLoginResponse().vip.level != null && !StringUtils.isEmpty(user2.getLoginResponse().vip.level) ? Integer.parseInt(user2.getLoginResponse().vip.level) : 0;
                status = user2.getLoginResponse().vip.status != null && !StringUtils.isEmpty(user2.getLoginResponse().vip.status) ? Integer.parseInt(user2.getLoginResponse().vip.status) : 0;
                type = user2.getLoginResponse().vip.type != null && !StringUtils.isEmpty(user2.getLoginResponse().vip.type) ? Integer.parseInt(user2.getLoginResponse().vip.type) : 0;
            } catch (NumberFormatException e) {
                PassportHelper.logPassport("PassportPingback", e.toString());
            }
        }
        String ua = StringUtils.getDeviceId();
        boolean traditional = false;
        // Traced through both branches, traditional becomes true only when the region is "tw" or
        // "cn" and the language is "zh_TW". A "tw" region with "zh_CN" stays false.
        if ("tw".equals(PassportHelper.getLocalStore().getRegion())
                ? !"zh_CN".equals(PassportHelper.getLocalStore().getLanguage())
                : "cn".equals(PassportHelper.getLocalStore().getRegion()) && !"zh_CN".equals(PassportHelper.getLocalStore().getLanguage())) {
            traditional = "zh_TW".equals(PassportHelper.getLocalStore().getLanguage());
        }
        // the context is always null here (nothing in the app provides one), so its values are
        // read only when a provider is there
        PingbackContext context = null;
        if (context != null && context.provider != null) {
            context.provider.getAppKey();
            context.provider.getChannel();
            context.provider.getSource();
        }
        boolean hasPingback = !StringUtils.isEmpty(pingback);
        boolean hasPageHint = !StringUtils.isEmpty(pageHint);
        boolean hasPageComment = !StringUtils.isEmpty(pageComment);
    }

    /**
     * Without write-storage permission the method returns an empty object. Otherwise only the
     * first line of the file is parsed, and an empty line also gives an empty object. A missing
     * file, invalid JSON or a read error is reported, and the method returns null.
     */
    public static JSONObject readYouthData(String path) {
        JSONObject jsonObject = null;
        if (ContextCompat.checkSelfPermission(PassportHelper.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            FileInputStream inputStream = null; // 初始化为 null
            InputStreamReader streamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(path);
                streamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(streamReader);
                String s = bufferedReader.readLine();
                if (StringUtils.isEmpty(s)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(s);
                }
            } catch (FileNotFoundException e) {
                ExceptionUtils.reportException(e);
                PassportHelper.logPassport("PsdkYouthUtils--->", "FileNotFoundException");
            } catch (JSONException e) {
                ExceptionUtils.reportException(e);
            } catch (IOException e) {
                ExceptionUtils.reportException(e);
            } finally {
                // The stream is also closed on its own, so it is released when it opened but the
                // readers were never built.
                closeQuietly(bufferedReader);
                closeQuietly(inputStream);
            }
        } else {
            PassportHelper.logPassport("PsdkYouthUtils--->", "permission is deny");
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public static void refreshYouthData(String cookie, boolean isOpen) {
        // An empty cookie is treated as logged out, so nothing is written.
        if (StringUtils.isEmpty(cookie)) {
            PassportHelper.logPassport("PsdkYouthUtils--->", "user is logout");
            return;
        }

        // In sandbox mode the file is left untouched. Otherwise the write runs on a "Passport"
        // background task, so this method returns before the file changes.
        if (StorageUtils.isSandboxModel()) {
            PassportHelper.logPassport("PsdkYouthUtils--->", "isSandboxModel when refreshYouthData, so do nothing");
        } else {
            ThreadUtils2.execute(new WriteYouthFileTask(cookie, isOpen), "Passport");
        }
    }

    public static void handleHotLogin(String rpage) {
        // Only hot-login flows report a failure here. Other flows keep their state untouched.
        if (!"photlogin".equals(PingbackState.instance.bType)) {
            return;
        }
        sendFailPingback(rpage);
    }

    /**
     * Cancel reports are skipped for verify flows and for hot-login flows; in both cases the
     * method returns without resetting the state.
     */
    public static void sendCancelPingback(String rpage) {
        String biz = PingbackState.instance.biz;
        if ("pverify".equals(biz)) {
            PassportHelper.logPassport("PBLoginStatistics--->", "biz is not match");
            return;
        }
        String bType = PingbackState.instance.bType;
        if ("photlogin".equals(bType)) {
            PassportHelper.logPassport("PBLoginStatistics--->", "bType is not match");
            return;
        }
        // The rpage is appended before the snapshot, so the reported rpage includes it with a
        // trailing "_".
        PingbackState.instance.setRpage(rpage);
        String purl = PingbackState.instance.getPurl();
        rpage = PingbackState.instance.getRpage();
        sendLoginPingback(rpage, "plogin", bType, "psdk_begin", "", "", "");
        // Unlike the failure and success senders, the cancel event carries the stored biz rather
        // than the fixed "plogin".
        sendLoginPingback(rpage, biz, bType, "psdk_cancel", PingbackState.instance.getErrorCode(), PingbackState.instance.getErrorInfo(), purl);
        TraceManager traceManager = TraceManager.getInstance();
        TraceBean bean = traceManager.traceBean;
        // Trace data is processed only when tracing is switched on and a bean exists. It is
        // applied from the state before the reset at the end.
        if (bean != null && TraceManager.traceSwitch) {
            bean.applyResult(PingbackState.instance);
            TraceBean current = traceManager.traceBean;
            if (current == null) {
                PassportHelper.logPassport("PBTraceManager--> ", " currentBean is null");
            } else {
                List<HashMap<String, Object>> performances = current.performanceDataList;
                if (performances == null || !TraceManager.traceSwitch) {
                    PassportHelper.logPassport("PBTraceManager--> ", " currentBean is null");
                } else {
                    int status = traceManager.errorCode;
                    // Status 0 or 3 is rejected. beginLogin sets 1, failure and success set 2, and
                    // this path sets 3 afterwards, so a second cancel for the same trace is not
                    // processed again.
                    if (status == 0 || status == 3) {
                        PassportHelper.logPassport("PBTraceManager--> ", " status is invalid");
                    } else {
                        int size = performances.size();
                        if (size == 0) {
                            PassportHelper.logPassport("PBTraceManager--> ", " performance size is 0");
                        } else {
                            try {
                                if (size == 1) {
                                    PerformanceTracker tracker = PerformanceTracker.getInstance();
                                    current.toTraceMap();
                                    if (tracker.handler != null) {
                                        HashSet<String> keys = PerformanceConfig.keys;
                                    }
                                } else {
                                    // For more than one entry, the list keeps the stored entries
                                    // and replaces only the last one with the current trace map.
                                    // For example, three entries give entries 0 and 1 followed by
                                    // toTraceMap().
                                    ArrayList list = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        list.add(i < size - 1 ? current.performanceDataList.get(i) : current.toTraceMap());
                                    }
                                    if (PerformanceTracker.getInstance().handler != null) {
                                        HashSet<String> keys = PerformanceConfig.keys;
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtils.reportException(e);
                            }
                            // The status and bean are cleared even when the block above throws,
                            // because the exception is caught first.
                            traceManager.errorCode = 3;
                            traceManager.traceBean = null;
                        }
                    }
                }
            }
        }
        // The reset happens on every path that gets past the biz and bType checks, whether or not
        // tracing ran.
        PingbackState.instance.reset();
    }

    public static void sendFailPingback(String rpage) {
        // The rpage is appended and the state is snapshotted before sending, because the reset at
        // the end clears it.
        PingbackState.instance.setRpage(rpage);
        String bType = PingbackState.instance.bType;
        String purl = PingbackState.instance.getPurl();
        String code = PingbackState.instance.getErrorCode();
        String errorMsg = PingbackState.instance.getErrorInfo();

        rpage = PingbackState.instance.getRpage();
        // Both events go out under "plogin". An empty bType makes sendLoginPingback drop both, but
        // the state is still reset afterwards.
        sendLoginPingback(rpage, "plogin", bType, "psdk_begin", "", "", "");
        sendLoginPingback(rpage, "plogin", bType, "psdk_failed", code, errorMsg, purl);
        TraceManager traceManager = TraceManager.getInstance();
        TraceBean bean = traceManager.traceBean;
        if (bean != null && TraceManager.traceSwitch) {
            // Status 2 is set and the result applied only when tracing is on and a bean exists.
            traceManager.errorCode = 2;
            bean.applyResult(PingbackState.instance);
        }
        PingbackState.instance.reset();
    }

    public static void sendLoginPingback(String rpage, String biz, String bType, String bResult, String errorCode, String errorInfo, String purl) {
        // An empty bType means no flow is active, so nothing is logged or sent.
        if (StringUtils.isEmpty(bType)) {
            return;
        }

        PassportHelper.logPassport("PBLoginStatistics--->", "sendLoginPingback");

        Map<String, String> data = new HashMap<>(8);
        data.put("rpage", rpage);
        data.put("biz", biz);
        data.put("btype", bType);
        data.put("bresult", bResult);
        data.put("errcode", errorCode);
        data.put("errinfo", errorInfo);
        data.put("purl", purl);
        // The package name falls back to "" when there is no app context, so the key is always
        // present.
        data.put("app_pkg", PassportHelper.getAppContext() == null ? "" : PassportHelper.getAppContext().getPackageName());
        data.put("sdk_v", "12.5.0");

        // Every login and verify event is delivered as type "11" in the "paspserv" category.
        deliverToQos("11", "paspserv", data);
    }

    public static void beginLogin(String rpage, String bType) {
        // Starting a flow discards anything left over from an earlier one. The second reset adds
        // nothing further.
        PingbackState.instance.reset();
        PingbackState.instance.reset();
        PingbackState.instance.biz = "plogin";
        PingbackState.instance.bType = bType;
        PingbackState.instance.setRpage(rpage);
        TraceManager traceManager = TraceManager.getInstance();
        // A new trace bean replaces any existing one only when tracing is switched on. It records
        // the login type and start time, and its status 1 is one the cancel path accepts.
        if (TraceManager.traceSwitch) {
            TraceBean bean = new TraceBean();
            traceManager.traceBean = bean;
            bean.loginType = bType;
            bean.startTime = System.currentTimeMillis();
            traceManager.errorCode = 1;
        }
    }

    public static void sendSuccessPingback(String rpage) {
        // The rpage is appended before the bType check, so it accumulates even when nothing is
        // sent. In that case the state is also not reset.
        PingbackState.instance.setRpage(rpage);
        String bType = PingbackState.instance.bType;
        if (StringUtils.isEmpty(bType)) {
            return;
        }

        rpage = PingbackState.instance.getRpage();
        sendLoginPingback(rpage, "plogin", bType, "psdk_begin", "", "", "");
        sendLoginPingback(rpage, "plogin", bType, "psdk_success", PingbackState.instance.getErrorCode(), PingbackState.instance.getErrorInfo(), PingbackState.instance.getPurl());
        // Status 2 is set without checking the trace switch or whether a bean exists, unlike the
        // failure path.
        TraceManager.getInstance().errorCode = 2;
        PingbackState.instance.reset();
    }

    public static void sendMobileLoginFailPingback(int mop, int stage, int ret, String msg) {
        PassportHelper.logPassport("PBPingback--->", "sendMobileLoginFailPingback");

        // An empty message is sent as "NIL", so the sc parameter is never blank.
        if (StringUtils.isEmpty(msg)) {
            msg = "NIL";
        }
        String agentType = StringUtils.encode("539");
        String appVersion = StringUtils.encode(StringUtils.getAppVersion(PassportHelper.getAppContext()));
        String deviceId = StringUtils.encode(StringUtils.getDeviceId());
        String mopValue = StringUtils.encode(String.valueOf(mop));
        String stageValue = StringUtils.encode(String.valueOf(stage));
        String retValue = StringUtils.encode(String.valueOf(ret));
        String msgValue = StringUtils.encode(msg);

        // All variable values were encoded above; t, ct and p1 are fixed strings.
        String url = "http://msg.pingback.example/qos?" + "t=" + "11" + "&ct=" + "okf" + "&p1=" + "8_84_840" + "&agenttype=" + agentType + "&v=" + appVersion + "&u=" + deviceId + "&mop=" + mopValue + "&stage=" + stageValue + "&ret=" + retValue + "&sc=" + msgValue;
        HttpRequest request = new HttpRequest<>();
        request.method = 0;
        request.url = url;
        request.listener = new MobileFailPingbackCallback();
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request);
    }

    public static void sendQosPingback(int flfr, String sc) {
        PassportHelper.logPassport("PBPingback--->", "sendQosPingback");

        // The values go into a map for deliverToQos, which sends them under the "flfr" category
        // with a fixed p1.
        String flfrValue = String.valueOf(flfr);

        PassportHelper.logPassport("PBLoginStatistics--->", "sendFingerPingback");
        Map<String, String> data = new HashMap<>(2);
        data.put("flfr", flfrValue);
        data.put("sc", sc);
        data.put("p1", "8_84_840");

        deliverToQos("11", "flfr", data);
    }

    // 校验失败pingback
    public static void sendVerifyFailPingback(String rpage, String errorCode, String errorInfo) {
        // biz fills the bType slot, so nothing is sent when no biz is set. An empty errorCode or
        // errorInfo argument falls back to the last stored raw value.
        String biz = PingbackState.instance.biz;
        String bType = PingbackState.instance.bType;
        if (StringUtils.isEmpty(errorCode)) errorCode = PingbackState.instance.errorCode;
        if (StringUtils.isEmpty(errorInfo)) errorInfo = PingbackState.instance.errorInfo;

        sendLoginPingback(rpage, "pverify", biz, "psdk_verify_failed", errorCode, errorInfo, bType);
        PingbackState.instance.reset();
    }

    // 校验失败pingback
    public static void sendVerifyProviderFail(String errorCode, String errorInfo) {
        // The fixed bType "psdk_provider" means this report is sent even when no flow is active.
        // The reset still clears any flow in progress.
        sendLoginPingback("", "pverify", "psdk_provider", "psdk_verify_failed", errorCode, errorInfo, "");
        PingbackState.instance.reset();
    }

    // 校验开始pingback
    public static void sendVerifyBeginPingback(String rpage) {
        // No reset happens here, so the stored biz and bType remain available for the later
        // success or failure report.
        String biz = PingbackState.instance.biz;
        String bType = PingbackState.instance.bType;
        sendLoginPingback(rpage, "pverify", biz, "psdk_verify_begin", "", "", bType);
    }

    /**
     * Each of the alt-act senders posts to the same endpoint through buildAltAct. They differ only
     * in the page hint, page comment, params and whether delivery is forced.
     */
    public static void sendAltActPingback(String pingback) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, null, "", "", false);
    }

    public static void sendAltActPingbackNow(String pingback) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, null, "", "", true);
    }

    /**
     * Non-null segments are joined after "psprt" with "_", and the trailing "_" is removed. For
     * example, "a", null, "b" gives "psprt_a_b", and no segments gives "psprt". The result is sent
     * at once as the page hint.
     */
    public static void sendPsprtPingback(String pingback, String... rpage) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("psprt").append("_");
        for (String segment : rpage) {
            if (segment != null) {
                sb.append(segment).append("_");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sendPassportPingbackNow(sb.toString(), pingback);
    }

    /**
     * Passes "Passport" as the page comment, so buildAltAct picks act "21" when pageHint is empty.
     */
    public static void sendPassportPingback(String pageHint, String pingback) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, pageHint, "Passport", "", false);
    }

    public static void sendAltPingback(String pageHint, String logMsg, String pingback, String params) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, pageHint, logMsg, params, false);
    }

    public static void sendPassportPingbackNow(String pageHint, String pingback) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, pageHint, "Passport", "", true);
    }

    public static void sendAltPingbackDirect(String pageHint, String logMsg, String pingback) {
        String url = "http://msg.pingback.example/v5/alt/act?";
        buildAltAct(url, pingback, pageHint, logMsg, "", true);
    }

    public static String getYouthFilePath() {
        // Builds the path from the external storage directory, the file separator and
        // "psdk_model".
        return BundleFactory.appendAll(new StringBuilder().append(Environment.getExternalStorageDirectory()), File.separator, "psdk_model");
    }

    public static void requestFingerPrint() {
        // The module's return value is ignored. The EmptyCallback is attached as the request's
        // extra helper.
        org.velreren.video.module.fingerprint.exbean.FingerPrintExBean exbean = new org.velreren.video.module.fingerprint.exbean.FingerPrintExBean(104);
        exbean.context = PassportHelper.getAppContext();
        exbean.extraHelper = new EmptyCallback();
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(exbean);
    }

    public static void buildAltAct(String url, String pingback, String pageHint, String pageComment, String onClick, boolean forceDeliver) {
        String act;
        // The act depends on which argument is present: "20" when a page hint is given, "21" when
        // only a page comment is given, and "22" otherwise. For example, sendAltActPingback passes
        // a null hint and an empty comment, which gives "22".
        if (!StringUtils.isEmpty(pageHint)) {
            act = "20";
        } else if (!StringUtils.isEmpty(pageComment)) {
            act = "21";
        } else {
            act = "22";
        }
        sendPingbackInternal(url, pingback, pageHint, pageComment, onClick, forceDeliver, act);
    }
}
