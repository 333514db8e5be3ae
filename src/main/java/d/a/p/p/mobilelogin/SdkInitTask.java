/*
 * Starts a phone-number prefetch for the carrier chosen by simType (1, 2 or 3). It wraps the
 * caller's callback in the matching result callback, which forwards the JSON to
 * MobileLoginManager.postResult. Branch 1 calls AuthnHelper.getPhoneInfo with app keys from
 * PassportUserState. Branches 2 and 3 first run a one-time SDK setup, guarded by a static
 * initialized flag on their helper, and then call fetchPhone on the main thread, either directly
 * or through a task posted to StringUtils.mainHandler. Any other simType fails the callback with
 * null.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;

import app.common.text.util.BundleFactory;
import passport.module.PassportUserState;
import d.a.k.theme.AppCredentials;
import psdk.core.account.common.PassportHolder;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.unicom.sdk.login.core.UniAccountHelper;
import app.unicom.sdk.login.core.init.SdkInitializer;
import app.unicom.sdk.login.core.loader.SdkLoader;
import app.common.util.CoroutineUtils;

import androidx.core.util.Pair;

import telecom.sdk.auth.core.config.TelecomConfig;

import java.util.Objects;

import org.velreren.video.module.icommunication.Callback;

public class SdkInitTask implements Runnable {
    public final MobileLoginManager manager;
    public final Context context;
    public final int simType;
    public final Callback callback;

    public SdkInitTask(MobileLoginManager manager, Context context, int simType, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.simType = simType;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.simType == 1) {
            long startTime = System.currentTimeMillis();
            CmccResultCallback resultCallback = new CmccResultCallback(this.manager, this.callback, startTime);
            long requestTime = System.currentTimeMillis();
            AuthnHelper authnHelper = AuthnHelper.getInstance(this.context);
            CmccPrefetchListener listener = new CmccPrefetchListener(requestTime, resultCallback);
            Pair appKeys = PassportUserState.getCmccAppKeys();
            // Both keys must be non-empty; otherwise the listener is completed with null right
            // away, so the callback chain still runs without calling the SDK.
            if (!StringUtils.isEmpty((String) appKeys.first) && !StringUtils.isEmpty((String) appKeys.second)) {
                authnHelper.getPhoneInfo((String) appKeys.first, (String) appKeys.second, listener);
            } else {
                PassportHelper.logPassport("CmccHelper---> ", "final cmcc appId or appKey is empty ,so return failed");
                listener.onGetTokenComplete(null);
            }
        } else if (this.simType == 2) {
            long startTime = System.currentTimeMillis();
            UnicomResultCallback resultCallback = new UnicomResultCallback(this.manager, this.callback, startTime);
            // The static flag makes this setup run once. It is set at the end of the block
            // whatever the outcome, so later runs skip the block even after a failed load.
            if (!CuccLoginHelper.initialized) {
                UniAccountHelper accountHelper = UniAccountHelper.getInstance();
                AppCredentials credentials = PassportHolder.INSTANCE.cache;
                String appId = credentials.accountId;
                String appSecret = credentials.signKey;
                accountHelper.context = this.context.getApplicationContext();
                SdkInitializer initializer = SdkInitializer.getInstance();
                try {
                    // Loading needs both accountId and signKey from PassportHolder's cache.
                    // initializer.initialized becomes true only when loadSdk returns true and
                    // SdkLoader.classLoader is set.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                        initializer.prepare(this.context);
                        boolean loaded = initializer.loadSdk(this.context, appId, appSecret, initializer.options);
                        if (SdkLoader.classLoader != null && loaded) {
                            CoroutineUtils.logInfo("init success");
                            initializer.initialized = true;
                        } else {
                            CoroutineUtils.logInfo("sdk init fail");
                        }
                    } else {
                        CoroutineUtils.logInfo("\u521d\u59cb\u5316\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                } catch (Exception e) {
                    CoroutineUtils.logError(e.getMessage());
                    initializer.initialized = false;
                }
                // This step copies the app's debug flag into both the local log switch and the
                // SDK's own setLogEnable, reached by reflection.
                boolean debug = PassportHelper.isDebug();
                Objects.requireNonNull(SdkInitializer.getInstance());
                try {
                    CoroutineUtils.logEnabled = debug;
                    boolean sdkLoaded;
                    try {
                        // sdkLoaded depends only on SdkLoader.classLoader being set, so this step
                        // can run even when the initializer check above failed.
                        if (SdkLoader.classLoader != null) {
                            sdkLoaded = true;
                        } else {
                            CoroutineUtils.logError("sdk load fail");
                            sdkLoaded = false;
                        }
                    } catch (Exception e) {
                        sdkLoaded = false;
                    }
                    if (sdkLoaded) {
                        // the Unicom auth helper is only reachable through the SDK's own class loader
                        Class helperClass = SdkLoader.classLoader.loadClass("com.unicom.xiaowo.login.UniAuthHelper");
                        Object helper = helperClass.getMethod("getInstance").invoke(helperClass);
                        helperClass.getMethod("setLogEnable", boolean.class).invoke(helper, debug);
                    }
                } catch (Exception e) {
                    CoroutineUtils.logError(BundleFactory.newBuilder("setLogEnable error:").append(e.getMessage()).toString());
                }
                CuccLoginHelper.initialized = true;
            }
            // fetchPhone runs directly when this task is already on the main looper; otherwise it
            // is handed off through a task posted to StringUtils.mainHandler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CuccLoginHelper.fetchPhone(resultCallback);
            } else {
                CuccGetPhoneTask task = new CuccGetPhoneTask(this.context, resultCallback);
                StringUtils.mainHandler.post(task);
            }
        } else if (this.simType == 3) {
            long startTime = System.currentTimeMillis();
            TelecomResultCallback resultCallback = new TelecomResultCallback(this.manager, this.callback, startTime);
            if (!CtccLoginHelper.initialized) {
                CtccSdkListenerStub listener = new CtccSdkListenerStub();
                // Timeouts are in milliseconds: 3000 to connect, 3000 to read and 5000 in total.
                // They go into static TelecomConfig fields before the flag is set, so they are
                // applied once.
                TelecomConfig.connectTimeout = 3000;
                TelecomConfig.readTimeout = 3000;
                TelecomConfig.totalTimeout = 5000;
                TelecomConfig.listener = listener;
                CtccLoginHelper.initialized = true;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CtccLoginHelper.fetchPhone(this.context, resultCallback);
            } else {
                CtccGetPhoneTask task = new CtccGetPhoneTask(this.context, resultCallback);
                StringUtils.mainHandler.post(task);
            }
        } else if (this.callback != null) {
            this.callback.onFail(null);
        }
    }
}
