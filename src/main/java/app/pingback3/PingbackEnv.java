/*
 * Holds the per-biz-key state a manager works with: the Android context, the parameter delegate, a
 * schema store built from that delegate, a list of pingback filters and a global-parameter cache.
 * A manager creates one in its constructor, and its getters return these fields directly.
 */
package app.pingback3;

import android.content.Context;

import java.util.ArrayList;

import app.sdk.analytics.base.util.PingbackUtils;
import app.context2.ParameterDelegate;
import pingback.core.GlobalParams;
import pingback.core.PingbackSender;
import app.pingback.exception.PingbackException;
import app.pingback.filter.PingbackFilter;
import app.pingback.log.PingbackLogger;
import schema.SchemaStore;

/**
 * 包内上下文容器类
 */
public class PingbackEnv {
    //内部数据上报接口
    public PingbackSender sender;
    public Context context;
    public ParameterDelegate parameterDelegate;
    public String bizKey;
    public SchemaStore recorder;
    public ArrayList<PingbackFilter> interceptors;
    public GlobalParams.ParamStore cache;

    public PingbackEnv(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        this.context = context;
        this.parameterDelegate = parameterDelegate;

        this.bizKey = bizKey;

        // A null context or delegate is only logged, not rejected, so construction always
        // completes and later users of these fields must cope with null.
        if (context == null) {
            PingbackUtils.logError("PingbackManager.PingbackEnv",  new PingbackException("NULL context detected!"));
            PingbackLogger.errorThrowable("PingbackManager.PingbackEnv",  new PingbackException("NULL context detected!"));
        }
        if (parameterDelegate == null) {
            PingbackUtils.logError("PingbackManager.PingbackEnv",  new PingbackException("NULL ParameterDelegate detected!"));
            PingbackLogger.errorThrowable("PingbackManager.PingbackEnv",  new PingbackException("NULL pingbackContext detected!"));
        } else {
            this.recorder = new SchemaStore(parameterDelegate);
        }

        // Starts empty; filters added here are run in list order by the manager's interceptor
        // pass.
        this.interceptors = new ArrayList<>(5);

        this.cache = new GlobalParams.ParamStore();
    }


}
