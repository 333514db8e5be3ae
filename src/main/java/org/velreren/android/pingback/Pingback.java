/*
 * Models one outgoing tracking request: a target URL, a parameter map, timing (delayed or not),
 * merge and retry settings, and an optional signature built from chosen parameter values.
 * Instances come from a constructor or from a shared pool of 10 through obtain(), and only pooled
 * instances go back through recycle(). Before sending, prepare() adds common parameters from a
 * processor picked by URL path, then interceptor parameters, then an "stime" value. parseUrl()
 * splits and caches the URL once, and getSignature() and getRelativePath() read that cache. send()
 * hands the object to the dispatcher resolved by getStore(); reset() clears every per-send field,
 * including that cache.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;

import androidx.core.util.Pools;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.message.delivery.PingbackManager;
import app.pingback3.PingbackDispatcher;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManager2;
import app.pingback3.PingbackManagerFactory;
import app.pingback.exception.PingbackException;
import app.pingback.log.PingbackLogger;
import pingback.core.PingbackSender;
import pingback.core.GlobalParams;

/**
 * Pingback实体
 */
public final class Pingback implements Serializable {

    public String url;
    public Map<String, String> params;
    /**
     * 0 means delayed (isDelayed), and setDelay also uses 1; the no-arg constructor and
     * resetDefaults leave it at 2.
     */
    private int timingPolicy = 2;
    /**
     * isMerge() is true only for 2; resetDefaults and obtain() set 2, even though the initializer
     * here is 0.
     */
    public int mergePolicy = 0;
    public int method;
    public boolean addDefaultParams;

    public long delayTargetTime = 0L;
    /**
     * Stays -1 until assigned; isStored() needs a value above zero.
     */
    public long pingbackId = -1L;
    /**
     * -1 means retry off; setGuaranteed(true) sets 0 and incrementRetry counts up from there.
     */
    public int retryTimes;
    public long createTime;

    /**
     * Holds at most 10 released instances; being synchronized, it can be used from several
     * threads.
     */
    public static final Pools.Pool<Pingback> pool = new Pools.SynchronizedPool<>(10);

    public int requestCount;
    public boolean pending;
    public boolean skipped;
    public UUID uuid;
    public boolean guaranteed;

    public String baseUrl;
    public Map<String, String> urlParams;
    public String uuidString;
    public String signature;
    public long delayMillis;

    /**
     * Parameter names whose values getSignature joins, in this order; being transient, it is lost
     * on serialization, like the other transient fields.
     */
    public transient String[] signKeys;
    public String tag;
    public String extraKey;
    public boolean signed;

    /**
     * Marks instances handed out by obtain(); recycle() ignores all others.
     */
    public transient boolean pooled = false;
    public boolean needInterceptor;
    public transient String storeName;
    public int attempts = 0;

    public transient PingbackSender paramsProcessor;
    public transient PingbackDispatcher store;

    public boolean commonParamsApplied;
    public boolean interceptorApplied;

    /**
     * Leaves uuid null and createTime -1, so getUuid() returns "" until init runs.
     */
    public Pingback() {
        resetDefaults();
        reset();
    }

    public Pingback(String url, Map<String, String> params, int timingPolicy, int mergePolicy, int method,
                    boolean addDefaultParams) {
        // init sets createTime and a random uuid, then clears every per-send field through
        // reset().
        init(url, params, timingPolicy, mergePolicy, method, addDefaultParams);
    }

    public static Pingback obtain() {
        // Uses timing policy 1, the same non-delayed value setDelay picks for delays under one
        // second.
        return obtain(1);
    }

    public static Pingback obtain(int timingPolicy) {
        Pingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new Pingback(null, null, timingPolicy, 2, 0, true);
        } else {
            // The instance was cleared by resetDefaults in recycle(); init sets a fresh uuid and
            // createTime.
            pingback.init(null, null, timingPolicy, 2, 0, true);
        }
        // Set after init because init calls reset(), which clears pooled.
        pingback.pooled = true;
        return pingback;
    }

    /**
     * Get next delay target time in the future
     */
    public long getDelayTargetTime() {
        // Recomputed on every call, so the target is relative to now: with delayMillis 5000 at
        // time T it returns T+5000.
        if (timingPolicy == 0) {
            delayTargetTime = System.currentTimeMillis() + delayMillis;
            PingbackLogger.verbose("PingbackManager.PingbackClass", "Delay target time updated: ", delayTargetTime);
        } else {
            delayTargetTime = 0;
        }

        return delayTargetTime;
    }

    public int getTimingPolicy() {
        return timingPolicy;
    }

    public String getUuid() {
        if (uuid == null) return "";
        if (uuidString == null) uuidString = uuid.toString();
        return uuidString;
    }

    public final void prepare() {
        // Each stage is guarded by a flag, so calling prepare() twice never applies common or
        // interceptor parameters twice.
        if (addDefaultParams && !commonParamsApplied) {
            PingbackSender paramsProcessor = this.paramsProcessor;
            if (paramsProcessor == null) {
                PingbackManager2 manager = PingbackManager2.getInstance();
                String url = getUrl();
                // common params processors are registered by url path, "" is the fallback
                String path;
                if (TextUtils.isEmpty(url)) {
                    path = "";
                } else {
                    int start = url.indexOf("://");
                    if (start < 0) {
                        start = 0;
                    } else {
                        start += 3;
                    }
                    int end = url.length();
                    int slash = url.indexOf('/', start);
                    // A URL with no slash after the host, or one ending in a slash, maps to "/".
                    if (slash >= 0 && slash != end - 1) {
                        int question = url.indexOf('?', start);
                        if (question >= 0) {
                            end = question;
                        }
                        if (end != slash + 1) {
                            path = url.substring(slash, end);
                        } else {
                            path = String.valueOf('/');
                        }
                    } else {
                        path = String.valueOf('/');
                    }
                }
                // An unregistered path falls back to the processor stored under "".
                String key = !TextUtils.isEmpty(path) && manager.mParamsProcessors.containsKey(path) ? path : "";
                paramsProcessor = manager.mParamsProcessors.get(key);

                if (paramsProcessor == null) {
                    PingbackLogger.warn("PingbackManager.PingbackClass", "No common parameters registered for url: ", getUrl());
                } else {
                    paramsProcessor.send(this);
                }
            } else {
                paramsProcessor.send(this);
            }
            // Marked applied even when no processor was found, so the lookup is not repeated.
            commonParamsApplied = true;
        }

        if (needInterceptor && !interceptorApplied) {
            // The store's own statistics parameters go first, then the global ones.
            GlobalParams.ParamStore statistics = getStore().getStatistics();
            if (statistics != null) statistics.applyTo(this);
            GlobalParams.paramStore.applyTo(this);
            interceptorApplied = true;
        }

        // Reads the field, which getUrl() filled if the processor lookup ran; addParam also leaves
        // an existing "stime" parameter untouched.
        if (!TextUtils.isEmpty(url) && !url.contains("stime=")) {
            addParam("stime", String.valueOf(createTime));
        }
    }

    /** The value of a parameter added to this pingback, or null. */
    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public Pingback addParam(String key, String value) {
        // Adds only when the key is absent, so the first value wins; a null value creates the map
        // but stores nothing.
        if (params == null || !params.containsKey(key)) {
            ensureParams();
            if (value != null) {
                params.put(key, value);
            }
        }
        return this;
    }

    public Pingback addParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            if (this.params == null) {
                this.params = new LinkedHashMap<>(params.size());
            }
            // Unlike addParam, putAll overwrites keys that are already present.
            this.params.putAll(params);
        }
        return this;
    }

    public Pingback enableRetry() {
        // Acts only while retry is off (retryTimes -1); requestCount becomes 3.
        if (retryTimes < 0) {
            requestCount = Math.min(3, 10);
            retryTimes = 0;
        }
        return this;
    }

    public String getSignature() {
        // Cached after the first call; reset() clears it so it is rebuilt.
        if (signature == null) {
            String out;
            if (signKeys != null) {
                StringBuilder sb = new StringBuilder();
                ensureParams();
                Map<String, String> params = this.params;
                parseUrl();
                Map<String, String> urlParams = this.urlParams;
                // sign parameters in given order
                for (int i = 0, keyCount = signKeys.length; i < keyCount; i++) {
                    String key = signKeys[i];
                    String val = params.get(key);
                    // A value set through addParam takes precedence; the URL query is the
                    // fallback.
                    if (TextUtils.isEmpty(val)) {
                        val = urlParams.get(key);
                    }
                    if (!TextUtils.isEmpty(val)) {
                        sb.append(val);
                    }
                    // Missing values still add a separator, so positions stay fixed: keys a, b, c
                    // with values x, none, z give "x||||z".
                    sb.append("||");
                }
                int len = sb.length();
                // Drops the trailing "||": for one key with value "x" the builder holds "x||" and
                // the result is "x".
                if (len > 1) {
                    sb.delete(len - 2, len);
                }
                out = sb.toString();
            } else {
                out = "";
            }

            signature = out;
        }
        return signature;
    }

    public final String getUrl() {
        // Falls back to the manager's default URL, installing a built-in one and logging an error
        // if none was configured.
        if (PingbackManager.isEmpty(url)) {
            PingbackManager2 manager = PingbackManager2.getInstance();
            if (TextUtils.isEmpty(manager.mDefaultUrl)) {
                PingbackManager.logError("PingbackManager",
                        new PingbackException("Pingback Default url not set!"));
                manager.mDefaultUrl = "http://collector.example/v5/alt/act";
            }

            url = manager.mDefaultUrl;
        }
        return url;
    }

    public final void parseUrl() {
        // Cached: baseUrl and urlParams are computed once and cleared only by reset().
        if (baseUrl == null) {
            String url = getUrl();
            String baseUrl;
            String query = null;
            if (url.indexOf('?') >= 0) {
                // have parameter
                final String[] segments = url.split("\\?", 2);
                baseUrl = segments[0];
                query = segments[1];
            } else {
                baseUrl = url;
            }

            Map<String, String> urlParams;
            if (!TextUtils.isEmpty(query)) {
                // a nested '?' before the first '=' starts the real query
                int fitstEqual = query.indexOf('=');
                int fitstQuestion = query.indexOf('?');
                // For the query "b?c=1" the first '=' (3) comes after the first '?' (1), so the
                // query becomes "c=1".
                if (fitstQuestion >= 0 && fitstEqual > fitstQuestion) {
                    query = query.substring(fitstQuestion + 1);
                }
                final String[] paramSegments = query.split("&");
                final int segCount = paramSegments.length;
                if (segCount > 0) {
                    Map<String, String> paramMap = new HashMap<>(segCount);
                    for (String paramSeg : paramSegments) {
                        final String[] nameValue = paramSeg.split("=", 2);
                        // Pieces without '=' or with an empty name are dropped; "a=" keeps a with
                        // an empty value.
                        if (nameValue.length == 2 && !TextUtils.isEmpty(nameValue[0])) {
                            String[] values = nameValue;
                            String name = values[0];
                            String value = values[1];
                            try {
                                // A value that fails to decode keeps its raw form, because the
                                // exception is ignored and value is unchanged.
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                            }

                            paramMap.put(name, value);
                        }
                    }
                    // Read-only, so callers cannot change the cached query parameters.
                    urlParams = Collections.unmodifiableMap(paramMap);
                } else {
                    urlParams = Collections.emptyMap();
                }
            } else {
                urlParams = Collections.emptyMap();
            }

            this.baseUrl = baseUrl;
            this.urlParams = urlParams;
        }
    }

    public final String getRelativePath() {
        parseUrl();
        String baseUrl = this.baseUrl;
        // Only URLs under the collector host are relative-pathed; any other URL gives "".
        if (baseUrl != null && baseUrl.startsWith("http://collector.example")) {
            return this.baseUrl.replace("http://collector.example/", "");
        }
        return "";
    }

    public boolean isDelayed() {
        return timingPolicy == 0;
    }

    public boolean isStored() {
        return pingbackId > 0;
    }

    public boolean isMerge() {
        return mergePolicy == 2;
    }

    public final PingbackDispatcher getStore() {
        // Resolved lazily and cached; reset() clears both, so the next call looks them up again.
        if (TextUtils.isEmpty(storeName)) storeName = PingbackGlobal.getDefaultBizKey();
        if (store == null) {
            store = PingbackManagerFactory.getManager(storeName);
        }
        return store;
    }

    public final void send() {
        getStore().send(this);
    }

    public Pingback setDelay(long delayMillis) {
        // Delays under one second are treated as no delay and switch to policy 1, clearing any
        // target time.
        if (delayMillis >= 1000L) {
            this.delayMillis = delayMillis;
            timingPolicy = 0;
            PingbackLogger.info("PingbackManager.PingbackClass", "Set delay: ", delayMillis, " ms");
        } else {
            this.delayMillis = 0L;
            delayTargetTime = 0L;
            timingPolicy = 1;
        }
        return this;
    }

    public Pingback setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
        // Guaranteed turns retry on (0) and not guaranteed turns it off (-1).
        retryTimes = guaranteed ? 0 : -1;
        return this;
    }

    public void recycle() {
        // Instances not from obtain() are left for the garbage collector.
        if (pooled) {
            resetDefaults();
            try {
                // Releasing an instance already in the pool throws IllegalStateException, which is
                // ignored, so a double recycle is harmless.
                pool.release(this);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Clears the request definition (URL, params, policies, identity) and then everything reset()
     * clears.
     */
    public final void resetDefaults() {
        this.url = null;
        this.params = null;

        this.timingPolicy = 2;
        // Note this is 2, not the field initializer's 0.
        this.mergePolicy = 2;
        this.method = 0;

        this.addDefaultParams = true;

        this.createTime = -1L;
        this.uuid = null;
        this.uuidString = null;
        reset();
    }

    /**
     * Clears per-send state only; url, params, policies, uuid and createTime survive, so a
     * pingback can be reused for another send.
     */
    public final void reset() {
        this.delayMillis = 0;
        this.retryTimes = -1;
        this.guaranteed = false;
        this.skipped = false;
        this.requestCount = 0;

        this.delayTargetTime = 0L;
        this.pending = false;

        this.urlParams = null;
        this.baseUrl = null;
        this.tag = null;
        this.extraKey = null;
        this.signature = null;
        this.signKeys = null;
        this.signed = false;

        this.storeName = null;
        this.store = null;
        this.paramsProcessor = null;
        // Interceptor parameters are on by default after every reset.
        this.needInterceptor = true;
        this.pooled = false;
        this.pingbackId = -1L;
        this.commonParamsApplied = false;
        this.interceptorApplied = false;
        this.attempts = 0;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Pingback{");
        sb.append("uuid=").append(getUuid()).append(", id=").append(pingbackId)
                .append(", createAt=").append(createTime)
                .append(", mTimingPolicy=").append(timingPolicy)
                .append(", mMergePolicy=").append(isMerge() ? "MERGE" : "NONE")
                .append(", mReqMethod=").append(method == 0 ? "GET" : "POST")
                .append(", mAddDefaultParams=").append(addDefaultParams)
                .append(", mSignature=").append(signature);

        final int MAX_REQUEST_COUNT = 10;

        // Guaranteed or 10+ requests is reported as guaranteed; otherwise a count of zero means
        // retry is off.
        if (requestCount >= MAX_REQUEST_COUNT || guaranteed) {
            sb.append(", Retry=[Guaranteed]");
            sb.append(", Requested=").append(requestCount);
        } else if (requestCount <= 0) {
            sb.append(", Retry=[DISABLED]");
        } else {
            sb.append(", Retry=").append(retryTimes).append("/").append(requestCount);
        }

        sb.append(", mParams=").append(params)
                .append(", mUrl=").append(url)
                .append('}');
        return sb.toString();
    }

    public final void init(String url, Map<String, String> params, int timingPolicy,
                           int mergePolicy, int method,
                           boolean addDefaultParams) {
        this.url = url;
        this.params = params;
        this.timingPolicy = timingPolicy;
        this.mergePolicy = mergePolicy;
        this.method = method;
        this.addDefaultParams = addDefaultParams;

        this.createTime = System.currentTimeMillis();
        this.uuid = UUID.randomUUID();

        // Runs after the fields above are set, so any delay, signature or store settings from an
        // earlier use are cleared.
        reset();

        if (PingbackLogger.isEnabled()) {
            // Logging only: GET is informational, POST with a query string warns.
            if (!TextUtils.isEmpty(this.url) && this.url.indexOf('?') >= 0) {
                if (this.method == 0) {
                    PingbackLogger.info("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string! -- ", this.url);
                } else {
                    PingbackLogger.warn("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string while Posting -- ", this.url);
                }
            }

            if (this.delayMillis > 0 && this.timingPolicy != 0) {
                PingbackLogger.warnThrowable("PingbackManager.PingbackClass", new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!"));
            }
        }
    }

    public void incrementRetry() {
        this.retryTimes++;
        String countStr = String.valueOf(retryTimes);
        ensureParams();
        // Writes with put, so it replaces any earlier retry_times value; addParam would keep the
        // first.
        params.put("retry_times", countStr);
    }

    public final void ensureParams() {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
    }

    public final void applyParamsProcessor(PingbackSender processor, boolean tag) {
        if (processor != null) {
            // tag decides whether prepare() will then skip its own common-parameter stage.
            processor.send(this);
            if (tag) commonParamsApplied = true;
        }
    }

}
