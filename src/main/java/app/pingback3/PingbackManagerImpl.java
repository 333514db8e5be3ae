/*
 * Dispatches pingbacks for one biz key. Each instance owns a PingbackEnv but shares the
 * process-wide PingbackManager, from whose state it takes its two stores and the monitor it uses
 * as sender. A pingback enters through send() directly, or through setCallback(), which converts a
 * BasePingback template into a Pingback. send() filters it through cloud-control rules and
 * checkPingback() and hands it to a task on the process pool. start() must be called once to start
 * the monitor and to schedule schema loading, config fetch, QoS loading and an initial delivery,
 * either at once or after a delay.
 */
package app.pingback3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.velreren.android.pingback.Pingback;

import app.sdk.analytics.base.util.PingbackUtils;
import app.context2.DefaultPingbackContext;
import app.context2.ParameterDelegate;
import app.context2.WrappedPingbackContext;
import pingback.core.GlobalParams;
import pingback.core.PingbackSender;
import app.pingback.exception.PingbackException;
import app.pingback.filter.PingbackFilter;
import app.pingback.manager.PingbackMonitorManager;
import app.pingback.manager.PingbackTimeConfig;
import app.pingback.log.PingbackLogger;
import app.pingback.net.NetworkTypeUtils;
import app.pingback.net.ProcessUtils;
import app.pingback.qos.QosDataLoader;
import app.pingback.qos.QosMonitor;
import schema.Schema;
import schema.SchemaComponent;
import app.pingback.storage.PingbackDao;
import app.pingback4.BasePingback;

/**
 * Pingback manager bound to one biz key, with its environment.
 */
public final class PingbackManagerImpl implements PingbackDispatcher {
    /**
     * Whether started.
     */
    public volatile boolean started = false;

    /**
     * client environment
     */
    public PingbackEnv env;

    /**
     * original deliverer
     */
    public PingbackManager pingbackService;
    public PingbackDao storage;
    public PingbackDao dbStorage;
    public PingbackMonitorManager sender;

    public PingbackManagerImpl(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        // A null context is only logged; a null delegate is replaced with the wrapped default
        // context, so env always receives a non-null delegate.
        if (context == null) {
            PingbackUtils.logError("PingbackManager.PingbackManagerTag", new PingbackException("NULL context detected!"));
            PingbackLogger.errorThrowable("PingbackManager.PingbackManagerTag", new PingbackException("NULL context detected!"));
        }

        if (parameterDelegate == null) {
            parameterDelegate = new WrappedPingbackContext(DefaultPingbackContext.DEFAULT);
        }

        env = new PingbackEnv(context, bizKey, parameterDelegate);

        // The PingbackManager singleton is created lazily with double-checked locking, so every
        // manager built afterwards shares the same service and stores, whatever context it passes.
        if(PingbackManager.instance == null){
            synchronized (PingbackManager.class) {
                if( PingbackManager.instance == null){
                    PingbackManager.instance = new PingbackManager(context);
                }
            }
        }

        pingbackService = PingbackManager.instance;

        // Store and sender references are copied once here; later reassignments of the shared
        // state's fields are not seen by this instance.
        PingbackState state = pingbackService.config;
        storage =           state.primaryStorage;
        dbStorage =         state.secondaryStorage;
        sender =            state.config;
    }

    /**
     * Runs the env's filters in list order and returns false at the first one whose accept() is
     * false, skipping the rest; an empty list returns true.
     */
    public static boolean runInterceptors(PingbackManagerImpl instance, Pingback pingback) {
        ArrayList<PingbackFilter> interceptors = instance.env.interceptors;
        if (!interceptors.isEmpty()) {
            for (int i = 0, inputsSize = interceptors.size(); i < inputsSize; i++) {
                PingbackFilter filter = interceptors.get(i);
                boolean intercept = !filter.accept(pingback);
                if (intercept) {
                    PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Interceptor returned false!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the schema component selected by the pingback's "t" parameter. Only signed pingbacks
     * are touched. When the component declares fields, the params are narrowed to those keys, pbv
     * is set to the schema version, and the URL may be redirected.
     */
    public static void applyReplaceRules(PingbackManagerImpl instance, Pingback pingback, Schema schema) {
        if (!pingback.signed) {
            return;
        }

        //It is necessary to assure map is not null before using original pingback field.
        pingback.ensureParams();
        Map<String, String> params = pingback.params;

        String t = params.get("t");
        // A missing "t" or an empty component map leaves component null, and the pingback is left
        // unchanged.
        SchemaComponent component = null;
        if (!TextUtils.isEmpty(t) && schema.components != null && !schema.components.isEmpty()) {
            component = schema.components.get(t);
        }

        if (component != null) {
            if (component.fields != null && !component.fields.isEmpty()) {
                Set<String> removedKeys = null;
                // The copy of the keys before filtering is made only when logging is on, because
                // it exists solely to report which keys were dropped.
                if (PingbackLogger.isEnabled()) {
                    removedKeys = new HashSet<>(params.keySet());
                }

                Set<String> effectiveKeys = component.fields.keySet();
                // Removes, in place on the pingback's map, every param whose key is not a declared
                // field. Example: params {t, a, x} with fields {t, a} leaves {t, a}.
                params.keySet().retainAll(effectiveKeys);

                if (PingbackLogger.isEnabled() && removedKeys != null) {
                    removedKeys.removeAll(effectiveKeys);
                    //删除了的字段
                    PingbackLogger.debug("PingbackManager.PingbackManagerTag", t + " Removed keys(字段被过滤，需找BI产品申请字段): ", removedKeys);
                }

                String pbv = schema.version;
                // A missing schema version is written as an empty pbv.
                if (pbv == null) {
                    pbv = "";
                }
                //原包纠正pbv版本
                pingback.ensureParams();
                pingback.params.put("pbv", pbv);

                if (!TextUtils.isEmpty(component.url)) {
                    String replacement = component.url;
                    if (!TextUtils.isEmpty(replacement) && replacement.startsWith("http")) {
                        // The original url is kept in tag before rewriting. With url "P?q=1" and
                        // replacement "httpR", the result is "httpR?q=1"; a url without '?'
                        // becomes "httpR"; a url starting with '?' (index 0) is left as it is.
                        int index = (pingback.tag = pingback.url).indexOf('?');
                        if (index > 0) {
                            pingback.url = replacement + pingback.url.substring(index);
                        } else if (index < 0) {
                            pingback.url = replacement;
                        }
                        // baseUrl is replaced only when it was already set.
                        if (pingback.baseUrl != null) {
                            pingback.baseUrl = replacement;
                        }
                    } else if(PingbackLogger.isEnabled()) {
                        PingbackLogger.warn("PingbackManager.PingbackClass", "Did not replace url, replacement is: ", replacement);
                    }
                }
            }
        }

    }

    @Override
    public ParameterDelegate getConfig() {
        return env.parameterDelegate;
    }

    @Override
    public PingbackSender getLegacyStore() {
        return env.sender;
    }

    @Override
    public GlobalParams.ParamStore getStatistics() {
        return env.cache;
    }


    @Override
    public void send(Pingback pingback) {

        // A true result for the pingback's extraKey and signature drops it here, before bizKey
        // stamping or any task is scheduled.
        if (CloudControl.isAllowed(pingback.extraKey, pingback.getSignature())) {
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "Dropping pingback due to black list matched: ", pingback.extraKey, ", ", pingback.getSignature());
            return;
        }

        // A match under the "backtrace" key does not stop delivery; it only logs the current stack
        // for the signature.
        if(CloudControl.isAllowed("backtrace", pingback.getSignature())){
            PingbackLogger.debug("PingbackManager.PingbackManagerTag", "report backtrace,", pingback.getSignature());
            //记录Backtrace回溯堆栈
            PingbackUtils.logWithLevel("PM_Backtrace", "match model",new Exception(), false, 100);
        }

        String bizKey = pingback.storeName;
        String current = env.bizKey;
        // A pingback without a storeName takes this manager's key. A different key is logged, but
        // the pingback is still sent through this manager.
        if (TextUtils.isEmpty(bizKey)) {
            pingback.storeName = current;
        } else if (!TextUtils.equals(bizKey, current)) {
            PingbackUtils.logError("PingbackManager.PingbackManagerTag", new PingbackException("Mismatch bizKey: from Pingback: " + bizKey + ", mine is " + current));
        }

        String pkgName = pingback.getRelativePath();
        // storagePrefer is a comma-separated list of "relativePath-t" entries. Example: with the
        // list "p1-10,p2-20", relative path "p2" and t "20" match, so the pingback goes to
        // PingbackDispatchTask; with no list or no match it goes to PingbackSendTask.
        String grey = CloudControl.storagePrefer;
        boolean isGrey;
        if (TextUtils.isEmpty(grey)) {
            isGrey = false;
        } else {
            pingback.ensureParams();
            isGrey = Arrays.asList(grey.split(","))
                    .contains(pkgName + "-" + pingback.params.get("t"));
        }

        if (!isGrey) {
            // On both paths the pingback must pass checkPingback, and the sender is notified
            // before the task is queued.
            if (checkPingback(pingback)) {
                sender.onPingbackCancelled(pingback);
                PingbackUtils.executeOnProcessPool(new PingbackSendTask(this, pingback, pingback));
            }
            return;
        }

        String record = "handleOptAddLogic:" + pingback.getUuid();
            if (checkPingback(pingback)) {
                sender.onPingbackCancelled(pingback);
                PingbackUtils.executeOnProcessPool(new PingbackDispatchTask(this, pingback, pingback));
            }
        PingbackLogger.debug("PingbackRecord", record);

    }

    /**
     * returns true if the pingback is valid
     *
     * @param pingback source pingback
     */
    public final boolean checkPingback(final Pingback pingback) {

        // Validation fails while no manager is registered under the default biz key, even for
        // pingbacks of another key.
        if (!PingbackGlobal.isReady()) {
            return false;
        }

        if (PingbackUtils.isNullOrEmptyString(pingback.getUrl())) {
            PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "Pingback with empty url: ", pingback);
            // A pingback with no url is recycled here, so callers must not use it after a false
            // result.
            pingback.recycle();
            PingbackUtils.logError("PingbackManager.PingbackManagerTag", new IllegalArgumentException("PM_empty_url_pingback"));
            return false;
        }

        // The emptiness check on params and the url query runs only when logging is enabled, and
        // it only logs; it never rejects the pingback.
        if (PingbackLogger.isEnabled()) {
            pingback.ensureParams();
            if (pingback.params.isEmpty()) {
                pingback.parseUrl();
                Map<String, String> urlParams = pingback.urlParams;
                if (urlParams == null || urlParams.isEmpty()) {
                    PingbackUtils.logError("PingbackManager.PingbackManagerTag", new PingbackException("Empty pingback detected!"));
                }
            }
        }

        return true;
    }

    /**
     * Queues background work on the misc executor: schema loading when the env has a recorder,
     * switch-config loading when cloud control is enabled, and QoS data loading on the main
     * process. With a network available, it also triggers delivery modes 1 and 7, stamped with the
     * current time.
     */
    public final void scheduleTasks() {
        if (env.recorder != null) {
            PingbackUtils.executeMisc(new SchemaLoadTask(this, env.recorder));
        }
        if (CloudControl.enabled) {
            PingbackUtils.executeMisc(new SwitchConfigTask(this));
        }
        QosMonitor monitor = QosMonitor.getInstance();
        if (monitor.enabled && ProcessUtils.isMainProcess(PingbackUtils.context)) {
            PingbackUtils.executeMisc(new QosDataLoader(monitor));
        }
        if (NetworkTypeUtils.isNetworkAvailable(env.context)) {
            pingbackService.deliverPingbacks(1, null, System.currentTimeMillis());
            pingbackService.deliverPingbacks(7, null, System.currentTimeMillis());
        }
    }

    /**
     * 开始发送，循环刷包
     */
    @Override
    public void start() {

        // Returns without starting while no default manager exists, leaving started false so a
        // later call can try again.
        if (!PingbackGlobal.isReady()) {
            return;
        }

        if (started) {
            return;
        }

        // The unsynchronized check above is a fast path; this read-and-set under the lock ensures
        // that of concurrent callers only one proceeds.
        boolean startedFinal;
        synchronized (this) {
            startedFinal = started;
            started = true;
        }

        if (startedFinal) {
            return;
        }

        sender.start();

        // lastReportTime is used as the delay passed to postDelayed; zero or negative runs
        // scheduleTasks at once on the calling thread.
        long delay = PingbackTimeConfig.lastReportTime;
        if (delay <= 0) {
            scheduleTasks();
        } else {
            pingbackService.config.scheduleManager.mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleTasks();
                }
            }, delay);
        }
    }


    @Override
    public void setCallback(Callback3<Pingback> template) {
        // The conversion runs on the misc executor, so this returns before the pingback is built
        // or sent. The template is cast to BasePingback and is reset once send() returns.
        PingbackUtils.executeMisc(new Runnable() {
            @Override
            public void run() {
                String bizKey = PingbackManagerImpl.this.env.bizKey;
                BasePingback old = (BasePingback) template;
                String url = old.getUrl();

                Pingback pingback = Pingback.obtain();

                pingback.url = url;
                pingback.storeName = bizKey;

                // Non-persistent templates get mergePolicy 1; method is 1 when the template is
                // enabled and 0 otherwise.
                if (!old.persistent) {
                    pingback.mergePolicy = 1;
                }

                pingback.method = old.enabled ? 1 : 0;

                // A positive priority sets requestCount, capped at 10, but only while retryTimes
                // is still negative; for example, priority 25 gives requestCount 10 and retryTimes
                // 0.
                if (old.priority > 0 && pingback.retryTimes < 0) {
                    pingback.requestCount = Math.min(old.priority, 10);
                    pingback.retryTimes = 0;
                }

                if (old.timestamp > 0) {
                    pingback.setDelay(old.timestamp);
                }

                pingback.pending = false;

                pingback.setGuaranteed(old.urgent);

                pingback.skipped = false;

                // Without an extraId, one is built by joining the template's params with "||",
                // with null entries adding nothing, and the trailing separator is removed.
                // Example: ["a", null, "b"] gives "a||||b", while a null or empty array gives "".
                // The result is cached on the template.
                if (old.extraId == null) {
                    String[] keys = old.getParams();
                    String keyId = "";
                    if (keys != null && keys.length > 0) {
                        StringBuilder sb = new StringBuilder();

                        for (int originIndex = 0; originIndex < keys.length; originIndex++) {
                            String k = keys[originIndex];
                            if (null != k) {
                                sb.append(k);
                            }
                            sb.append("||");
                        }
                        int length = sb.length();
                        if (length > 1) {
                            sb.delete(length - 2, length);
                        }
                        keyId = sb.toString();
                    }

                    old.extraId = keyId;
                }
                // The signature feeds the cloud-control checks in send().
                pingback.signature = old.extraId;

                pingback.extraKey = old.getPingbackType();

                // signed decides whether applyReplaceRules later touches this pingback.
                pingback.signed = old.checked ? true : false;

                // fill() runs after the fields above are set; the template's params map, when
                // present, is added afterwards.
                old.fill(pingback);

                if (old.params != null) {
                    pingback.addParams(old.params);
                }

                // 通过队列发送包
                PingbackManagerImpl.this.send(pingback);
                ((BasePingback) template).reset();
            }
        });
    }

}
