/*
 * Receives passport requests from the app's inter-module bus and sends each one to account, login,
 * VIP or verification code. sendDataToModule handles requests that do work or answer through a
 * callback, by way of doAction. getDataFromModule handles synchronous queries through getData.
 * Both first check the bean's module id, then switch on its integer action code. Many branches
 * cast this object to PassportModule and call into it. Others go to shared singletons such as
 * LoginState, VerificationManager and LoginManager, or to the PassportHelper statics. The bean is
 * released in a finally block as soon as routing returns, so each branch reads its arguments out
 * of the bean before handing work on.
 */
package passport.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.module.service.user.IUserService;
import app.lite.ui.PassportUtils;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import java.util.Objects;
import java.util.TreeMap;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import agent.response.LoginState;
import agent.response.VerificationManager;
import passport.module.config.ClientConfig;
import d.a.k.http.RequestConfig;
import d.a.k.http.StateCallback;
import app.passport.util.HttpRequest;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.authcheck.DebugLogBuffer;

/**
 * The class is abstract, yet doAction and getData cast this to PassportModule in many branches.
 * The concrete instance must therefore be a PassportModule. Otherwise those branches throw
 * ClassCastException, which the two entry methods catch and log.
 */
public abstract class PassportCommunication extends BaseCommunication<ModuleBean> implements IUserService {


    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Entry point for requests that change state or answer later through a callback. The bean
     * decides the action and the callback is handed down to doAction unchanged. The unchecked
     * suppression covers the raw Callback casts made further down.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        // The try wraps the module check, the dispatch and any exception raised by argument casts
        // or by the called code. In release builds a bad request is therefore logged and dropped,
        // and the caller's callback may never be invoked.
        try {
            // 8388608 is the passport module id
            final boolean isShouldExecute = moduleBean != null && moduleBean.getModule() == 8388608;
            // A null bean, or a bean addressed to another module id, returns here without
            // dispatching. The finally block still runs, so release is reached with that same
            // bean, null included.
            if (!isShouldExecute) return;
            // doAction runs synchronously on the calling thread. Any asynchronous work it starts
            // must already hold the values it needs, because the bean is released as soon as this
            // call returns.
            doAction(moduleBean, callback);
        } catch (Exception e) {
            // Catches runtime failures from dispatch as well: ClassCastException from a wrong
            // argument type, and NullPointerException from unboxing a missing int or boolean
            // argument.
            LogUtils.e("passportModule", "sendDataToModule# error=", e);
            // Debug builds rethrow, so the failure reaches the caller. Release builds only log it
            // and return normally.
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // Runs on every exit path: the early return, normal dispatch and the exception path.
            // Neither this method nor anything it starts may read the bean after this point.
            ModuleBean.release(moduleBean);
        }
    }


    /**
     * Synchronous counterpart of sendDataToModule. It answers by return value instead of by
     * callback, using the same module gate and the same release rule.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        // Any exception thrown by getData, including casts of its arguments, is caught below
        // rather than escaping to the caller in release builds.
        try {
            final boolean isShouldExecute = moduleBean != null && moduleBean.getModule() == 8388608;
            // Callers get null here for a null bean or a foreign module. They also get null for an
            // unknown action (getData's default) and for a release-build exception, so a null
            // result alone does not show which of these happened.
            if (!isShouldExecute) return null;
            // The cast to V is unchecked and is not verified here. Asking action 100 for a String,
            // for example, returns a boxed Boolean. The resulting ClassCastException appears at
            // the caller's assignment, outside this try.
            return (V) getData(moduleBean);
        } catch (Exception e) {
            // Logged under the same tag as the send path, so both kinds of failure show up
            // together in the log.
            LogUtils.e("passportModule", "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            } else {
                return null;
            }
        } finally {
            // Released on all paths, including after the value has been returned. Any returned
            // object that was read from the bean's arguments must not depend on the bean staying
            // alive.
            ModuleBean.release(moduleBean);
        }
    }


    /**
     * 这里增加一层消息转发，然后根据action转换为实际要执行的操作
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // Dispatch is on the bean's integer action code. Each case reads its arguments by the keys
        // arg0 to arg4, in the order the sender stored them, and casts each one to a fixed type. A
        // missing argument read as boolean or int unboxes null and throws NullPointerException; a
        // wrong type throws ClassCastException. Codes that are not listed fall to default and do
        // nothing, so their callback is never called.
        switch (moduleBean.getAction()) {
            case 200:
                // The String cast lets a null arg0 through, and refreshUserInfoByCookie receives
                // it as it is.
                final String newInfoJson = (String) moduleBean.getArg("arg0");
                // Each case logs the action and its arguments before acting. The debug log
                // therefore records the request even when the call that follows throws.
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", newInfoJson);
                ((PassportModule) this).refreshUserInfoByCookie(newInfoJson, callback);
                break;
            case 201:
                // Unboxing happens here, so a null or missing arg0 throws NullPointerException
                // before any logout work starts.
                final boolean needUploadStatics = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", needUploadStatics);
                // The flag is inverted on the way in. An arg0 of true calls logoutUser(false), and
                // an arg0 of false calls logoutUser(true).
                app.authcheck.PassportHelper.logoutUser(!needUploadStatics);
                break;
            case 202:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).requestUserInfo((Callback) callback);
                break;
            case 203:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // The caller's callback is not passed on directly. It travels inside a
                // RefreshCallback built with this module, and the refresh reaches the caller only
                // through that adapter.
                app.authcheck.PassportHelper.requestRefresh(new RefreshCallback((PassportModule) this, callback));
                break;
            case 205:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).fetchSessionInfo((Callback) callback);
                break;
            case 206:
                final String loadPageData = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loadPageData);
                ((PassportModule) this).getExtraModule().updateNickName(loadPageData, (Callback) callback);
                break;
            case 207:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).refreshUserInfo();
                break;
            case 208:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // As with action 203, the caller's callback is wrapped together with this module,
                // this time in a UserBindInfoCallback, before the static bind-info request is
                // made.
                PassportApiHelper.getBindInfo2(new UserBindInfoCallback((PassportModule) this, callback));
                break;
            case 209:
                final String oauthResult = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", oauthResult);
                // Renews through the LoginManager singleton, and the reply reaches the caller
                // through a ResultCallbackWrapper. The last argument is fixed to false for this
                // action.
                LoginManager.getInstance().renewAuthCookie(oauthResult, new ResultCallbackWrapper((PassportModule) this, callback), false);
                break;
            case 210:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).refreshAuthCookie();
                break;
            case 211:
                // arg0 is cast to Bundle. A null Bundle passes the cast and is handed to
                // getLastLoginAccountInfo unchanged.
                final Bundle loadExtraBundle = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loadExtraBundle);
                ((PassportModule) this).getExtraModule().getLastLoginAccountInfo(loadExtraBundle, (Callback) callback);
                break;
            case 212:
                final String queryRecordJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", queryRecordJson);
                ((PassportModule) this).getExtraModule().handleStringRequest(queryRecordJson, (Callback) callback);
                break;
            case 213:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // The only effect is this check. The config must be a ClientConfig, or a
                // ClassCastException is thrown. A null installChecker throws NullPointerException,
                // which sendDataToModule logs and rethrows only in debug builds.
                Objects.requireNonNull(((ClientConfig) app.authcheck.PassportHelper.getPassportConfig()).installChecker);
                break;
            case 214:
                final Context loadAuthConfigContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loadAuthConfigContext);
                ((PassportModule) this).showLogOffDialog(loadAuthConfigContext, callback);
                break;
            case 215:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // Goes to the VerificationManager singleton, and the caller's callback is wrapped
                // with this module in a VerificationCallback.
                VerificationManager.getInstance().requestVerification(new VerificationCallback((PassportModule) this, callback));
                break;
            case 216:
                final String fetchStringInfoJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", fetchStringInfoJson);
                ((PassportModule) this).getExtraModule().confirmQrLogin(fetchStringInfoJson, (Callback) callback);
                break;
            case 217:
                final String findJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", findJson);
                ((PassportModule) this).getExtraModule().bindOttToken(findJson, (Callback) callback);
                break;
            case 218:
                final Context registerContext = (Context) moduleBean.getArg("arg0");
                final String registerTransaction = (String) moduleBean.getArg("arg1");
                final String toiRegisterClient = (String) moduleBean.getArg("arg2");
                final int smsRegisterStatus = (int) moduleBean.getArg("arg3");
                final String pageResult = (String) moduleBean.getArg("arg4");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", registerContext, ", arg1=", registerTransaction, ", arg2=", toiRegisterClient, ", arg3=", smsRegisterStatus, ", arg4=", pageResult);
                break;
            case 219:
                final int findCode = (int) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", findCode);
                ((PassportModule) this).getExtraModule().getAuthorizationCallToken(findCode, (Callback) callback);
                break;
            case 220:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).setOnLoginSuccessListener(callback);
                break;
            case 221:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).getExtraModule().sendBaiduAtoken();
                break;
            case 222:
                final boolean isBackgroundLogout = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", isBackgroundLogout);
                ((PassportModule) this).checkAccountState(isBackgroundLogout, callback);
                break;
            case 223:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                break;
            case 224:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                break;
            case 225:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).getExtraModule().isSmsModeClose((Callback) callback);
                break;
            case 226:
                final Context reLoginContext = (Context) moduleBean.getArg("arg0");
                final String reLoginFirst = (String) moduleBean.getArg("arg1");
                final String reLoginSecond = (String) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", reLoginContext, ", arg1=", reLoginFirst, ", arg2=", reLoginSecond);
                // A static launch that needs no module instance and no callback. The context and
                // both strings are passed through in bean order.
                GuideReLoginActivity.startReLogin(reLoginContext, reLoginFirst, reLoginSecond);
                break;
            case 240:
                // This is a raw TreeMap, covered by the rawtypes suppression. Its key and value
                // types are not checked here, and the map reaches addCommonParams as given.
                final TreeMap params = (TreeMap) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", params);
                ((PassportModule) this).addCommonParams(params);
                break;
            case 259:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).setOnSessionEndListener((Callback) callback);
                break;
            case 261:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // Resets the shared LoginState instance. getData reads the same instance for
                // actions 123, 126, 127 and 314, so those reads reflect the reset afterwards.
                LoginState.Holder.INSTANCE.reset();
                break;
            case 322:
                final String setKey = (String) moduleBean.getArg("arg0");
                final String setVal = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", setKey, ", arg1=", setVal);
                ((PassportModule) this).openWebview(setKey, setVal);
                break;
            case 335:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).syncAuthCookie();
                break;
            case 400:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).fetchExtraData((Callback) callback);
                break;
            case 447:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // A static reset on UserSessionManager. It is independent of this instance and
                // takes no callback.
                UserSessionManager.resetLoginCache();
                break;
            case 449:
                final Context sourceContext = (Context) moduleBean.getArg("arg0");
                final String sourceText = (String) moduleBean.getArg("arg1");
                // arg2 is unboxed to int, so the caller must store a boxed Integer under that key.
                final int sourceCode = (int) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", sourceContext, ", arg1=", sourceText, ", arg2=", sourceCode);
                ((PassportModule) this).openPage(sourceContext, sourceText, sourceCode, (Callback) callback);
                break;
            case 463:
                final String requestField = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", requestField);
                ((PassportModule) this).verifyYouthPwd(requestField, (Callback) callback);
                break;
            case 467:
                final String updateField = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", updateField);
                ((PassportModule) this).setYouthPwd(updateField, (Callback) callback);
                break;
            case 1318:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).clearFingerLoginCache();
                break;
            case 2180:
                final Context reportContext = (Context) moduleBean.getArg("arg0");
                final int reportCode = (int) moduleBean.getArg("arg1");
                final String reportFirst = (String) moduleBean.getArg("arg2");
                final String reportSecond = (String) moduleBean.getArg("arg3");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", reportContext, ", arg1=", reportCode, ", arg2=", reportFirst, ", arg3=", reportSecond);
                break;
            case 2201:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).confirmStrangeLogin(callback);
                break;
            case 315:
                final String cancelScanSource = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", cancelScanSource);
                ((PassportModule) this).cancelScanAuth(cancelScanSource);
                break;
            case 316:
                // Five strings are read from arg0 to arg4 and passed to reportEvent in the same
                // order. A missing key gives null for that position rather than an error.
                final String from = (String) moduleBean.getArg("arg0");
                final String da = (String) moduleBean.getArg("arg1");
                final String device = (String) moduleBean.getArg("arg2");
                final String facilities = (String) moduleBean.getArg("arg3");
                final String position = (String) moduleBean.getArg("arg4");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", from, ", arg1=", da, ", arg2=", device, ", arg3=", facilities, ", arg4=", position);
                ((PassportModule) this).reportEvent(from, da, device, facilities, position);
                break;
            case 317:
                final String sessionJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", sessionJson);
                ((PassportModule) this).appendDebugLog(sessionJson);
                break;
            case 429:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).queryIfSetYouthPwd((Callback) callback);
                break;
            case 430:
                final String newNickname = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", newNickname);
                ((PassportModule) this).updateNickname(newNickname, (Callback) callback);
                break;
            case 431:
                final String icon = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", icon);
                ((PassportModule) this).updateIcon(icon, (Callback) callback);
                break;
            case 432:
                final String fieldKey = (String) moduleBean.getArg("arg0");
                final String fieldValue = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", fieldKey, ", arg1=", fieldValue);
                ((PassportModule) this).modifyYouthPwd(fieldKey, fieldValue, (Callback) callback);
                break;
            case 433:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).verifyLoginStatusForce((Callback) callback);
                break;
            case 434:
                // The primitive boolean is unboxed from arg0, so the caller must put a boxed
                // Boolean under that key.
                final boolean insecureFlag = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", insecureFlag);
                ((PassportModule) this).recordUserState(insecureFlag);
                break;
            case 435:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).queryAppealStatus((Callback) callback);
                break;
            case 436:
                final String pageFirst = (String) moduleBean.getArg("arg0");
                final String pageSecond = (String) moduleBean.getArg("arg1");
                final String pageThird = (String) moduleBean.getArg("arg2");
                final String pageFourth = (String) moduleBean.getArg("arg3");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", pageFirst, ", arg1=", pageSecond, ", arg2=", pageThird, ", arg3=", pageFourth);
                ((PassportModule) this).submitLoginInfo(pageFirst, pageSecond, pageThird, pageFourth);
                break;
            case 437:
                final Context loginContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loginContext);
                ((PassportModule) this).openAccountPageWithAuth(loginContext, (Callback) callback);
                break;
            case 440:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).setOnLoginSuccessListener((Callback) callback);
                break;
            case 441:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).setOnLoginTimeoutListener((Callback) callback);
                break;
            case 442:
                final String transaction = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", transaction);
                ((PassportModule) this).crossBridgeLogin(transaction, (Callback) callback);
                break;
            case 455:
                final Context launchContext = (Context) moduleBean.getArg("arg0");
                final Bundle launchBundle = (Bundle) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", launchContext, ", arg1=", launchBundle);
                ((PassportModule) this).openAccountActivity(launchContext, launchBundle);
                break;
            case 456:
                final Context contextToOpenPage = (Context) moduleBean.getArg("arg0");
                final Bundle bundleToOpenPage = (Bundle) moduleBean.getArg("arg1");
                // In this case the callback given to openAccountActivity comes from arg2 of the
                // bean. The callback parameter of doAction is not used.
                final Callback serviceBinder = (Callback) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", contextToOpenPage, ", arg1=", bundleToOpenPage, ", arg2=", serviceBinder);
                ((PassportModule) this).openAccountActivity(contextToOpenPage, bundleToOpenPage, serviceBinder);
                break;
            case 457:
                final Context miniContext = (Context) moduleBean.getArg("arg0");
                // As in action 456, the callback passed on is taken from the bean, here from arg1.
                // Note that the argument order differs: the context comes first, then the
                // callback, then the string.
                final Callback callbackBinder = (Callback) moduleBean.getArg("arg1");
                final String miniProgramData = (String) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", miniContext, ", arg1=", callbackBinder, ", arg2=", miniProgramData);
                ((PassportModule) this).openMiniProgramLogin(miniContext, callbackBinder, miniProgramData);
                break;
            case 458:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).setOnSessionEndListener((Callback) callback);
                break;
            case 2203:
                final StateCallback loginListener = (StateCallback) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loginListener);
                ((PassportModule) this).cacheSessionData(loginListener);
                break;
            case 2204:
                final StateCallback removeListener = (StateCallback) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", removeListener);
                ((PassportModule) this).removeLoginListener(removeListener);
                break;
            case 2205:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).clearLoginListeners();
                break;
            case 234:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).refreshVipInfo(callback);
                break;
            case 235:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).fetchPhoneByAuthCookie(callback);
                break;
            case 236:
                final Bundle extraBundle = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", extraBundle);
                ((PassportModule) this).handleExtraBundle(extraBundle, callback);
                break;
            case 237:
                final String getterName = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", getterName);
                ((PassportModule) this).processExtraRequest(getterName, callback);
                break;
            case 238:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).requestExtraAction(callback);
                break;
            case 263:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).verifyLoginStatus((Callback) callback);
                break;
            case 264:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).disableFingerLogin(callback);
                break;
            case 265:
                // arg0 must be an Activity, not just a Context. Any other Context type fails the
                // cast.
                final Activity activity = (Activity) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", activity);
                ((PassportModule) this).showLoginHint(activity);
                break;
            case 266:
                final PassportExBean extraInfoBean = (PassportExBean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", extraInfoBean);
                ((PassportModule) this).processExtraBean(extraInfoBean, callback);
                break;
            case 267:
                final Context fetchInfoContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", fetchInfoContext);
                ((PassportModule) this).getMobileLoginInfoAsync(fetchInfoContext, callback);
                break;
            case 268:
                final Context entryContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", entryContext);
                ((PassportModule) this).openAccountEntry(entryContext);
                break;
            case 269:
                final Context fingerContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", fingerContext);
                ((PassportModule) this).fetchMobileToken(fingerContext, callback);
                break;
            case 272:
                final String cookieKey = (String) moduleBean.getArg("arg0");
                final String cookieValue = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", cookieKey, ", arg1=", cookieValue);
                ((PassportModule) this).initLoginRequest(cookieKey, cookieValue);
                break;
            case 273:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                break;
            case 274:
                final Context dialogContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", dialogContext);
                ((PassportModule) this).showLogOffDialog(dialogContext, (Callback) callback);
                break;
            case 275:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).getExtraModule().getContactList((Callback) callback);
                break;
            case 277:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).loadMobileInfo((Callback) callback);
                break;
            case 278:
                final String birthday = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", birthday);
                ((PassportModule) this).updateBirthday(birthday, (Callback) callback);
                break;
            case 279:
                final String token = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", token);
                // Stores the token on the VerificationManager singleton. getData's action 308
                // reads the same singleton through getSessionToken.
                VerificationManager.getInstance().setSessionId(token);
                break;
            case 280:
                final boolean loginFlag = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loginFlag);
                ((PassportModule) this).setMobileLoginEnabled(loginFlag);
                break;
            case 281:
                final String lastLoginWay = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", lastLoginWay);
                // Recorded through a static store, independent of this module instance.
                passport.pingback.LoginRecordStore.record(lastLoginWay);
                break;
            case 282:
                // Unboxes three ints from arg0, arg2 and arg3. A missing value in any of them
                // throws before sendStatistics runs.
                final int result = (int) moduleBean.getArg("arg0");
                final String loginPageData = (String) moduleBean.getArg("arg1");
                final int loginType = (int) moduleBean.getArg("arg2");
                final int loginFrom = (int) moduleBean.getArg("arg3");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", result, ", arg1=", loginPageData, ", arg2=", loginType, ", arg3=", loginFrom);
                ((PassportModule) this).sendStatistics(result, loginPageData, loginType, loginFrom);
                break;
            case 286:
                final PassportExBean updateExtraBean = (PassportExBean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", updateExtraBean);
                ((PassportModule) this).handleExtraBean(updateExtraBean, (Callback) callback);
                break;
            case 287:
                final String verifyPhoneData = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", verifyPhoneData);
                ((PassportModule) this).queryExtraInfo(verifyPhoneData, (Callback) callback);
                break;
            case 288:
                final String bindPhoneData = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", bindPhoneData);
                ((PassportModule) this).queryExtraData(bindPhoneData, (Callback) callback);
                break;
            case 299:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).getExtraInfo((Callback) callback);
                break;
            case 300:
                final UserInfo userInfo = (UserInfo) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", userInfo);
                ((PassportModule) this).setUserInfo(userInfo);
                break;
            case 301:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).clearUserSession();
                break;
            case 303:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).updateInsecureAccountState();
                break;
            case 304:
                final String loginSource = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loginSource);
                ((PassportModule) this).upgradeSession(loginSource);
                break;
            case 305:
                final int newLoginType = (int) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", newLoginType);
                ((PassportModule) this).setLoginSwitch(newLoginType);
                break;
            case 306:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).skipSecurityCheck();
                break;
            case 307:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).initModifyPwdCall();
                break;
            case 310:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).syncFingerState();
                break;
            case 311:
                final Context verifyContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", verifyContext);
                ((PassportModule) this).openAccountPage(verifyContext, (Callback) callback);
                break;
            case 312:
                final HttpRequest request = (HttpRequest) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", request);
                ((PassportModule) this).sendRequest(request);
                break;
            case 313:
                final Context requestContext = (Context) moduleBean.getArg("arg0");
                final RequestConfig requestConfig = (RequestConfig) moduleBean.getArg("arg1");
                final StateCallback stateCallback = (StateCallback) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", requestContext, ", arg1=", requestConfig, ", arg2=", stateCallback);
                break;
            case 410:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                // A singleton task invoked with no arguments. It does not use the bean or the
                // callback.
                NotifyLoginListenersTask.INSTANCE.invoke();
                break;
            case 411:
                final Activity loginActivity = (Activity) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", loginActivity);
                break;
            case 424:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).fetchAuthInfo((Callback) callback);
                break;
            case 425:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                ((PassportModule) this).loadExtraData((Callback) callback);
                break;
            // Unknown action codes are silently ignored: nothing is logged and the callback is not
            // touched.
            default:
                break;
        }
    }

    /**
     * Answers synchronous queries by action code and returns the value boxed as Object, so a
     * boolean comes back as a Boolean and an int as an Integer. Unknown codes return null.
     */
    public final Object getData(ModuleBean moduleBean) {
        // Read once before the switch. Cases 123, 126, 127 and 314 read fields or methods of this
        // shared instance, which doAction's action 261 resets.
        final LoginState loginState = LoginState.Holder.INSTANCE;
        switch (moduleBean.getAction()) {
            case 308:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Reads the token from the same VerificationManager singleton that doAction's
                // action 279 writes through setSessionId.
                return VerificationManager.getInstance().getSessionToken();
            case 309:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Returns the loginExtra field of the PassportConfig holder directly, without any
                // copy or check.
                return PassportConfig.Holder.INSTANCE.loginExtra;
            case 333:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getAuthSubTitle();
            case 334:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getAuthButtonTitle();
            case 239:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isLoginFromSp();
            case 276:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                ((PassportModule) this).prepareSession();
                return false;
            case 302:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Three login checks exist side by side: this static helper here, the module's
                // isLoggedIn for action 100 and its isLogin for action 110.
                return app.authcheck.PassportHelper.isLoggedIn();
            case 314:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return loginState.getSdkPlatform();
            case 448:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getCurrentVipName();
            case 1200:
                final boolean isSmsCaptcha = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", isSmsCaptcha);
                // Unqualified PassportUtils in this class means the imported app.lite.ui class.
                // buildCaptchaUrl lives in a different class with the same simple name, hence the
                // full name. Actions 1200, 1211, 120 and 121 all make this same call with their
                // boolean arg0.
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(isSmsCaptcha);
            case 1211:
                final boolean isSmsCaptchaUrl = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", isSmsCaptchaUrl);
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(isSmsCaptchaUrl);
            case 438:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Starts the finger-login request. If it returns normally, the reply is false.
                FingerLoginHelper.requestFingerLogin();
                return false;
            case 439:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isMobileLoginSupported();
            case 100:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isLoggedIn();
            case 101:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Action 101 returns copyUserInfo from the helper, while action 102 returns
                // getUserInfo from PassportUtils. These are two separate calls.
                return app.authcheck.PassportHelper.copyUserInfo();
            case 102:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getUserInfo();
            case 103:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getCookieQencry();
            case 104:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getAreaCode();
            case 105:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getUserAccount();
            case 106:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getUname();
            case 107:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getIcon();
            case 108:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getBirthday();
            case 109:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getGender();
            case 110:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isLogin();
            case 111:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getPhone();
            case 112:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getLastLoginPhone();
            case 113:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getUserId();
            case 114:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getCmccAppInfo();
            case 115:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getLastLoginInfo();
            case 116:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isTennisVipExpired();
            case 117:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getTennisVipTitle();
            case 118:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // This case uses the static PassportUserState check, whereas action 119 asks the
                // module instance.
                return PassportUserState.isTennisVipValid();
            case 119:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isTennisVipActive();
            case 120:
                final boolean isSms = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", isSms);
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(isSms);
            case 121:
                final boolean isSmsUrl = (boolean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", isSmsUrl);
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(isSmsUrl);
            case 122:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getCachedSessionData();
            case 123:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Returns the verificationState field of the shared LoginState. Action 124 instead
                // asks LoginManager for its verification state.
                return loginState.verificationState;
            case 124:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return LoginManager.getInstance().getVerificationState();
            case 125:
                final String extraKey = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", extraKey);
                // Delegates to the extra module with the arg0 key. A null key is passed through
                // unchecked.
                return ((PassportModule) this).getExtraModule().isAuthorizationLogin(extraKey);
            case 126:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return loginState.scanSource;
            case 127:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return loginState.loginFrom;
            case 128:
                final String cookieName = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", cookieName);
                // Uses the imported PassportUtils with the cookie name taken from arg0.
                return PassportUtils.generateTauthCookieUrl(cookieName);
            case 129:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getToken();
            case 130:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return DebugLogBuffer.getInstance().snapshot();
            case 131:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // A null local store throws NullPointerException here, which getDataFromModule
                // turns into a null reply in release builds. If the check passes, the reply is the
                // fixed string below.
                Objects.requireNonNull(app.authcheck.PassportHelper.getLocalStore());
                return "02023201010000000000";
            case 132:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Same check as doAction's action 213. If it passes, the reply is false.
                Objects.requireNonNull(((ClientConfig) app.authcheck.PassportHelper.getPassportConfig()).installChecker);
                return false;
            case 133:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Checks connectivity using the helper's application context, not a context from
                // the bean.
                return app.common.net.NetworkUtils.isNetworkConnected(app.authcheck.PassportHelper.getAppContext());
            case 443:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Action 443 gives the same answer as action 107: both return
                // PassportUtils.getIcon.
                return PassportUtils.getIcon();
            case 444:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return app.authcheck.PassportHelper.getPendantInfoJson();
            case 445:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return app.authcheck.PassportHelper.getUserPendantInfo();
            case 446:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getIncompleteInfoCount();
            case 450:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // The key, the fallback value and the preferences name are all fixed here. No
                // argument is taken from the bean.
                return app.authcheck.PassportHelper.getStringSetting("KEY_EDITINFO_DES", "", "com.iqiyi.passportsdk.SharedPreferences");
            case 451:
                final String infoIntegrityUrlJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", infoIntegrityUrlJson);
                // The String in arg0 is passed to the helper, and whatever it returns is the
                // reply.
                return app.authcheck.PassportHelper.launchWechatSubscription(infoIntegrityUrlJson);
            case 452:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getNewUserInfoJson();
            case 453:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getJoinTime();
            case 454:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getSelfIntro();
            case 459:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // The reply is the negation of isNickHidden: a hidden nickname gives false.
                return !app.authcheck.PassportHelper.isNickHidden();
            case 460:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Short-circuit: when the nickname is hidden, isNicknameAuditing is not called.
                // For example, hidden false with auditing true gives false, and hidden false with
                // auditing false gives true.
                return !app.authcheck.PassportHelper.isNickHidden() && !((PassportModule) this).isNicknameAuditing();
            case 461:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getSetNickNameTime();
            case 462:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isNicknameAuditing();
            case 464:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipExpired();
            case 465:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Action 465 gives the same answer as action 106: both return
                // PassportUtils.getUname.
                return PassportUtils.getUname();
            case 466:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                ((PassportModule) this).getAgentType();
                return "539";
            case 227:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // This case uses the static PassportUserState check, whereas action 230 asks the
                // module's own isSportVipValid.
                return PassportUserState.isSportVipValid();
            case 228:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSportVipExpired();
            case 229:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getSportVipTitle();
            case 230:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSportVipValid();
            case 231:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSportVipActive();
            case 232:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSportVipPending();
            case 233:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSportVipRenewing();
            case 241:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUserState.isFunVipValid();
            case 242:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                // Actions 242 and 247 both return isFunVipRenewable.
                return ((PassportModule) this).isFunVipRenewable();
            case 243:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getFunVipTitle();
            case 244:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isFunVipValid();
            case 245:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isFunVipActive();
            case 246:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isFunVipPending();
            case 247:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isFunVipRenewable();
            case 250:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUserState.isEmailActivated();
            case 251:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVip();
            case 252:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).hasLastLoginWay();
            case 253:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isStandardVip();
            case 254:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipTypeSix();
            case 255:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipTypeGroupA();
            case 256:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipTypeSixteen();
            case 257:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isGoldVip();
            case 258:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isSpecialVip();
            case 283:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipValid();
            case 284:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipActive();
            case 285:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isVipPending();
            case 401:
                final String vipType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", vipType);
                // This case uses the static PassportUtils lookup by id, while actions 402 to 407
                // and 409 ask the module with their String arg0.
                return PassportUtils.isVipValidById(vipType);
            case 402:
                final String expireType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", expireType);
                return ((PassportModule) this).isVipExpiredById(expireType);
            case 403:
                final String titleType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", titleType);
                // Actions 403 and 414 both call getVipTitleById with their arg0 string.
                return ((PassportModule) this).getVipTitleById(titleType);
            case 404:
                final String nameType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", nameType);
                return ((PassportModule) this).getVipNameById(nameType);
            case 405:
                final String iconType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", iconType);
                return ((PassportModule) this).getVipStatusById(iconType);
            case 406:
                final String extraType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", extraType);
                return ((PassportModule) this).getVipNoteById(extraType);
            case 407:
                final String periodType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", periodType);
                return ((PassportModule) this).isPeriodVip(periodType);
            case 408:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return PassportUtils.getValidVipBean();
            case 409:
                final String verifyType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", verifyType);
                return ((PassportModule) this).isVipRenewable(verifyType);
            case 412:
                final String beanListJson = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", beanListJson);
                // The arg0 string is passed to getVipById unchanged, and its result is the reply.
                return PassportUtils.getVipById(beanListJson);
            case 413:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getVipTitle();
            case 414:
                final String deadlineType = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", deadlineType);
                return ((PassportModule) this).getVipTitleById(deadlineType);
            case 415:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getValidVipExpireTime();
            case 426:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).isDegraded();
            case 427:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                ((PassportModule) this).getLastLoginAction();
                return 10;
            case 428:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return ((PassportModule) this).getAuthTitle();
            default:
                // The null reply here looks the same to callers as a rejected module or a caught
                // exception in getDataFromModule.
                return null;
        }
    }
}
