/*
 * Singleton that opens pages for route URLs or QYIntents and manages the route tables held by
 * RouteCenter. A URL call turns the URL into a QYIntent with RouteCenter.transformQYIntent, adds
 * caller extras, then goes to the QYIntent path or the for-result path. Both of those run the
 * registered interceptors, transform again, and then either hand type 1 intents to the first
 * matching ExtendBizRouter or resolve an Android Intent with RouteCenter.queryIntent and launch
 * it. Callbacks report notFound, error, or beforeOpen followed by afterOpen, using the application
 * context stored by init. Table setup methods fill, filter or replace the local, component and
 * cloud tables.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;

import app.router.core.RouterUtils;
import app.common.module.router.biz.ExtendBizRouter;
import router.center.RouteCenter;
import app.common.module.router.center.RouterBootstrap;
import router.center.SyncHelper;
import app.common.module.router.dynamic.DynamicRouter;
import app.common.module.router.util.RouterDebugLog;
import shared.router.core.common.log.RouterLog;
import app.common.module.router.util.UrlParser;

@Keep
public class ActivityRouter {
    /**
     * Mutable; init(Context, String) replaces it with the host scheme.
     */
    public static String DEFAULT_SCHEME = "iqiyi";
    private static final String TAG = "ActivityRouter";
    /**
     * Extras key for the registry JSON; handleExtendBizRoute reads the same literal value.
     */
    public static final String REG_KEY = "reg_key";
    // 默认注册地址
    public static String DEFAULT_REGISTER = DEFAULT_SCHEME + "://router/";

    public static void setDefaultRegister(String defaultRegisterScheme) {
        DEFAULT_REGISTER = defaultRegisterScheme + "://router/";
    }

    // 上下文
    private Context mBaseContext;
    // 是否初始化
    private boolean isInit = false;
    // 路由拦截器
    private List<IRouteInterceptor> mRouteInterceptors = new CopyOnWriteArrayList<>();
    // 动态路由表处理器
    private DynamicRouter mDynamicRouter;
    /**
     * 扩展业务路由处理器
     */
    private List<ExtendBizRouter> mBizHandlerList = new CopyOnWriteArrayList<>();

    private ActivityRouter() {
    }

    /**
     * 获取QYRouter的单例
     */
    public static ActivityRouter getInstance() {
        // Holder-class idiom: the instance is created on first call, and JVM class initialization
        // makes creation happen once across threads.
        return InstanceHolder.INSTANCE;
    }

    @Deprecated
    public void addMapingTable(Map<String, String> maps) {
        addMappingTable(maps);
    }

    /**
     * 添加路由跳转处理器
     */
    public void addRouteInterceptor(IRouteInterceptor routeInterceptor) {
        // Null interceptors are dropped here, so the list only gains non-null entries through this
        // method.
        if (routeInterceptor != null) {
            mRouteInterceptors.add(routeInterceptor);
        }
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return mBaseContext;
    }

    public DynamicRouter getDynamicRouter() {
        return mDynamicRouter;
    }

    /**
     * 获取当前路由事件处理器列表
     */
    public List<ExtendBizRouter> getExtendBizRouters() {
        // Returns the live list, so changes by the caller affect routing.
        return mBizHandlerList;
    }

    /**
     * 初始化上下文
     *
     * @param context 上下文对象
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Only the first non-null context is kept; later calls are ignored.
        if (!this.isInit) {
            mBaseContext = context.getApplicationContext();
            this.isInit = true;
        }
    }

    /**
     * 初始化扩展业务路由
     *
     * @param bizHandlerList 初始化的扩展业务跳转列表
     */
    public void initExtendBizRouters(List<ExtendBizRouter> bizHandlerList) {
        // A null list makes addAll throw a NullPointerException.
        mBizHandlerList.addAll(bizHandlerList);
    }

    /**
     * 是否启用动态组件化路由
     */
    public boolean isDynamicRouterEnable() {
        return mDynamicRouter != null;
    }

    /**
     * 扩展业务路由的注册方法
     */
    public void registerExtendBizRouter(ExtendBizRouter qyActivityRouter) {
        // Null is accepted here; the search loop in handleExtendBizRoute skips null entries.
        mBizHandlerList.add(qyActivityRouter);
    }

    /**
     * 设置动态路由处理器（空实现，传入的处理器不会被保存）
     */
    public void setDynamicRouter(DynamicRouter router) {
    }

    /**
     * 拉起Activity，支持携带参数，检查型拉起
     *
     * @param context 上下文对象
     * @param url     跳转的路由地址
     */
    public void start(Context context, String url) {
        this.start(context, url, (IRouteCallBack) null, (Bundle) null);
    }

    /**
     * 拉起Activity，支持携带参数，检查型拉起
     *
     * @param context 上下文对象
     * @param url     路由地址参数
     * @param bundle  携带的参数
     */
    public void start(Context context, String url, Bundle bundle) {
        this.start(context, url, (IRouteCallBack) null, bundle);
    }

    /**
     * 拉起Activity，支持回调，检查型拉起
     *
     * @param context       上下文对象
     * @param url           地址
     * @param routeCallBack 路由回调
     */
    public void start(Context context, String url, IRouteCallBack routeCallBack) {
        this.start(context, url, routeCallBack, (Bundle) null);
    }

    /**
     * 拉起Activity，支持回调和携带参数，检查型拉起
     *
     * @param context       上下文对象
     * @param url           地址
     * @param routeCallBack 路由回调
     * @param bundle        携带的参数，其中ACTIVITY_OPTIONS作为启动配置项
     */
    public void start(Context context, String url, IRouteCallBack routeCallBack, Bundle bundle) {
        // Order matters: the URL is transformed first, caller extras are added afterwards so they
        // overwrite keys from the URL, and the ACTIVITY_OPTIONS bundle is pulled out as launch
        // options, while also staying in the extras. A null transform result reports notFound with
        // the original URL.
        RouteCenter center = RouteCenter.getInstance();
        SyncHelper.syncOnClass();
        RouterBootstrap.ensureLoaded();
        QYIntent qyIntent = center.transformQYIntent(context, new QYIntent(url));
        if (qyIntent == null) {
            if (routeCallBack != null) {
                routeCallBack.notFound(context, url);
            }
            return;
        }
        Bundle configOption = null;
        if (bundle != null) {
            qyIntent.addExtras(bundle);
            configOption = bundle.getBundle("ACTIVITY_OPTIONS");
        }
        // The for-result switch comes from the transformed intent, not from the caller.
        if (qyIntent.isStartForResult()) {
            if (context instanceof Activity) {
                startForResult((Activity) context, qyIntent, routeCallBack);
            } else {
                // No callback fires on this path; the failure is only logged.
                RouterLog.error(TAG, "startForResult failed, param 'context' is not instance of Activity");
            }
        } else {
            // This overload transforms the intent a second time before launching.
            start(context, qyIntent, routeCallBack, configOption);
        }
    }

    /**
     * 拉起Activity，携带QYIntent参数
     *
     * @param context 上下文对象
     * @param intent  携带的QYIntent
     */
    public void start(Context context, QYIntent intent) {
        this.start(context, intent, (IRouteCallBack) null, (Bundle) null);
    }

    /**
     * 拉起Activity，携带QYIntent参数
     *
     * @param context       上下文参数
     * @param qyIntent      携带的QYIntent
     * @param routeCallBack 路由结果回调
     */
    public void start(Context context, QYIntent qyIntent, IRouteCallBack routeCallBack) {
        this.start(context, qyIntent, routeCallBack, (Bundle) null);
    }

    /**
     * 拉起Activity，携带QYIntent参数
     *
     * @param context       上下文对象
     * @param qyIntent      意图
     * @param routeCallBack 路由回调
     * @param configOption  配置项
     */
    public void start(Context context, QYIntent qyIntent, IRouteCallBack routeCallBack, Bundle configOption) {
        SyncHelper.syncOnClass();
        RouterBootstrap.ensureLoaded();
        // The error callback gets an empty URL and the application context, which is null if init
        // was never called.
        if (qyIntent == null) {
            RouterLog.error(TAG, "start failed, param qyIntent is null !");
            if (routeCallBack != null) {
                routeCallBack.error(this.mBaseContext, "", new NullPointerException("Invalid parameter qyIntent"));
            }

        } else {
            Activity fromActivity = null;
            // Locked on the singleton, so interceptor checks from different threads run one at a
            // time. The first interceptor that returns true ends the call with only a log line and
            // no callback.
            synchronized (this) {
                if (mRouteInterceptors.size() > 0) {
                    Iterator iterator = mRouteInterceptors.iterator();

                    while (iterator.hasNext()) {
                        IRouteInterceptor intercept = (IRouteInterceptor) iterator.next();
                        if (intercept != null && intercept.interceptor(context, qyIntent)) {
                            RouterLog.info(TAG, "start failed, intercepted by interceptors !");
                            return;
                        }
                    }
                }

                // Only an Activity context counts as the source; any other context later launches
                // from the application context with new-task flags.
                if (context instanceof Activity) {
                    fromActivity = (Activity) context;
                }
            }

            try {
                // If transformQYIntent returns null, enterActivity only logs and no callback
                // fires. Exceptions from the transform or the launch are caught and reported
                // through error with the intent's URL.
                qyIntent = RouteCenter.getInstance().transformQYIntent(context, qyIntent);
                this.enterActivity(fromActivity, qyIntent, routeCallBack, configOption);
            } catch (Exception e) {
                RouterLog.error(TAG, "start failed, exception = " + e);
                String url = qyIntent != null ? qyIntent.getUrl() : "";
                if (routeCallBack != null) {
                    routeCallBack.error(this.mBaseContext, url, e);
                }
            }

        }
    }

    /**
     * 以startActivityForResult方式，从Activity中拉起
     *
     * @param activity 拉起新Activty的源Activity
     * @param intent   携带的QYIntent参数
     */
    public void startForResult(Activity activity, QYIntent intent) {
        this.startForResultInternal(activity, intent, (IRouteCallBack) null);
    }

    /**
     * 以startActivityForResult方式，从Activity中拉起
     *
     * @param activity      拉起新Activty的源Activity
     * @param qyIntent      携带的QYIntent参数
     * @param routeCallBack 路由回调
     */
    public void startForResult(Activity activity, QYIntent qyIntent, IRouteCallBack routeCallBack) {
        this.startForResultInternal(activity, qyIntent, routeCallBack);
    }

    /**
     * 以startActivityForResult方式，从Fragment中拉起
     *
     * @param fragment 拉起新Activty的源Fragment
     * @param intent   携带的QYIntent参数
     */
    public void startForResult(Fragment fragment, QYIntent intent) {
        this.startForResultInternal(fragment, intent, (IRouteCallBack) null);
    }

    /**
     * 以startActivityForResult方式，从Fragment中拉起
     *
     * @param fragment      拉起新Activty的源Fragment
     * @param intent        携带的QYIntent参数
     * @param routeCallBack 路由回调
     */
    public void startForResult(Fragment fragment, QYIntent intent, IRouteCallBack routeCallBack) {
        this.startForResultInternal(fragment, intent, routeCallBack);
    }

    /**
     * 添加组件化路由表
     *
     * @param componentRoutes 待注册的组件化路由表
     */
    public void addComponentRoutes(List<DynamicConfig> componentRoutes) {
        RouteCenter center = RouteCenter.getInstance();
        // Ignored unless component routing is enabled in RouteCenter.
        if (center.componentEnabled) {
            center.initConfigs(componentRoutes, center.componentSchemes, center.componentRegistries);
        }
    }

    /**
     * 添加额外的Scheme映射表
     *
     * @param mapingTable key，value的Map
     */
    public void addMappingTable(Map<String, String> mapingTable) {
        if (mapingTable != null) {
            // Entries with an existing key overwrite the old mapping; a null map is ignored.
            RouteCenter.getInstance().localSchemes.putAll(mapingTable);
        }
    }

    /**
     * 获取Scheme映射表
     *
     * @return mapingTable key，value的Map
     */

    public Map<String, String> getMappingTable() {
        // Returns the live map held by RouteCenter, not a copy.
        return RouteCenter.getInstance().localSchemes;
    }

    public Map<String, String> getRouteTable() {
        // Live table; initActivityRouterTable fills and filters this same map.
        return RouteCenter.getInstance().localRoutes;
    }

    /**
     * 提供给宿主拉起的方法
     *
     * @param context    上下文对象
     * @param defaultSch 宿主的scheme
     */
    public void init(Context context, String defaultSch) {
        if (context == null) {
            return;
        }
        if (defaultSch != null && !defaultSch.isEmpty()) {
            DEFAULT_SCHEME = defaultSch;
            RouteCenter.getInstance().registerBizUrl = defaultSch + "://mobile/register_business/qyclient";
            setDefaultRegister(defaultSch);
        }
        if (!isInit) {
            mBaseContext = context.getApplicationContext();
            isInit = true;
        }
    }

    /**
     * 宿主路由初始化方法，会移除不合法的路由地址
     */
    public void initActivityRouterTable(IRouterTableInitializer routerTableInitializer) {
        if (routerTableInitializer != null) {
            Map<String, String> routerTable = getRouteTable();
            // The initializer writes straight into the live table; invalid keys are then removed
            // through the key-set iterator, which removes the entry from the map.
            routerTableInitializer.initRouterTable(routerTable);
            Iterator iterator = routerTable.keySet().iterator();
            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                if (!isActivityRouterTableValide(url)) {
                    RouterLog.error(TAG, "initActivityRouterTable, found invalid scheme=" + url);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 校验路由地址中的参数key格式是否合法且不重复
     */
    private boolean isActivityRouterTableValide(String url) {
        // An empty URL is invalid. Each segment from UrlParser.splitSegments that starts with a
        // colon must match the pattern (optional type letter from i, f, l, d, s, then an
        // alphanumeric name in braces) and use a new name. For example :i{id}/:s{name} passes,
        // :x{id} fails the pattern, and :i{id}/:l{id} fails as a duplicate.
        boolean valide = false;
        if (TextUtils.isEmpty(url)) {
            RouterDebugLog.warn("ActivityRouteRuleBuilder is ActivityRuleValide: url is empty!");
            valide = false;
        } else {
            Pattern keyPattern = Pattern.compile(":[iflds]?\\{[a-zA-Z0-9]+\\}");
            List<String> keys = UrlParser.splitSegments(url);
            ArrayList<String> nameSet = new ArrayList<>();
            valide = true;
            for (String key : keys) {
                // Segments without a leading colon are plain path text and are not checked.
                if (key.startsWith(":")) {
                    if (!keyPattern.matcher(key).matches()) {
                        RouterDebugLog.warn("the key format not match :%s", key);
                        valide = false;
                        break;
                    }
                    // Only the name inside the braces is compared, so :i{id} and :s{id} are
                    // counted as duplicates.
                    String name = key.substring(key.indexOf('{') + 1, key.length() - 1);
                    if (nameSet.contains(name)) {
                        RouterDebugLog.warn("the key is duplicated:%s", key);
                        valide = false;
                        break;
                    }
                    nameSet.add(name);
                }
            }
        }
        return valide;

    }

    /**
     * 初始化组件化路由表，同步
     *
     * @param dynamicConfigs 组件化路由表
     */
    public void initDynamicRoutes(List<DynamicConfig> dynamicConfigs) {
        // Checked outside and again inside the lock on RouteCenter. The cloud tables are cleared
        // before rebuilding, so each call replaces the previous cloud routes rather than adding to
        // them.
        if (isDynamicRouterEnable()) {
            RouteCenter center = RouteCenter.getInstance();
            synchronized (center) {
                if (getInstance().isDynamicRouterEnable()) {
                    center.cloudSchemes.clear();
                    center.cloudRegistries.clear();
                    RouteCenter.initConfigs(dynamicConfigs, center.cloudSchemes, center.cloudRegistries);
                }
            }
        }
    }


    /**
     * 以startActivityForResult方式，从Activity或Fragment中拉起
     */
    private void startForResultInternal(Object activity, QYIntent qyIntent, IRouteCallBack Callback) {
        // Same checks as start, but a null source reports an error carrying the intent's URL.
        SyncHelper.syncOnClass();
        RouterBootstrap.ensureLoaded();
        if (qyIntent == null) {
            RouterLog.error(TAG, "startForResult failed, param qyIntent is null !");
            if (Callback != null) {
                Callback.error(this.mBaseContext, "", new NullPointerException("Invalid parameter qyIntent"));
            }

        } else if (activity == null) {
            RouterLog.error(TAG, "startForResult failed, param activity is null !");
            if (Callback != null) {
                Callback.error(this.mBaseContext, qyIntent.getUrl(), new NullPointerException("Invalid parameter activity"));
            }

        } else {
            synchronized (this) {
                if (this.mRouteInterceptors.size() > 0) {
                    Iterator iterator = this.mRouteInterceptors.iterator();

                    while (iterator.hasNext()) {
                        IRouteInterceptor intercept = (IRouteInterceptor) iterator.next();
                        // Interceptors get the source converted to a Context; for a Fragment that
                        // is not attached this is null.
                        if (intercept != null && intercept.interceptor(this.convert(activity), qyIntent)) {
                            RouterLog.info(TAG, "startForResult failed, intercepted by interceptors !");
                            return;
                        }
                    }
                }
            }

            try {
                // The same converted context is used for the transform; exceptions are reported
                // through error as in start.
                qyIntent = RouteCenter.getInstance().transformQYIntent(this.convert(activity), qyIntent);
                this.enterActivityForResult(activity, qyIntent, Callback);
            } catch (Exception e) {
                RouterLog.error(TAG, "startForResult failed, exception = " + e);
                String url = qyIntent != null ? qyIntent.getUrl() : "";
                if (Callback != null) {
                    Callback.error(this.mBaseContext, url, e);
                }
            }

        }
    }

    /**
     * Type 1 intents go to the extend-business routers; any other type is resolved with
     * queryIntent, and a null result reports notFound. beforeOpen fires before the launch and
     * afterOpen only after startActivity returns without throwing.
     */
    private void enterActivity(Activity fromActivity, QYIntent qyIntent, IRouteCallBack routeCallBack, Bundle bundle) {
        if (qyIntent == null) {
            RouterLog.error(TAG, "startActivity failed, QYIntent is null ! ");
        } else if (1 == qyIntent.getType()) {
            this.handleExtendBizRoute(fromActivity, qyIntent, routeCallBack);
        } else {
            Intent intent = RouteCenter.getInstance().queryIntent(this.mBaseContext, qyIntent);
            if (intent == null) {
                RouterLog.error(TAG, "startActivity failed, QYIntent not found ! ");
                if (routeCallBack != null) {
                    routeCallBack.notFound(this.mBaseContext, qyIntent.getUrl());
                }

            } else {
                if (routeCallBack != null) {
                    routeCallBack.beforeOpen(this.mBaseContext, qyIntent.getUrl());
                }

                if (fromActivity == null) {
                    RouterLog.info(TAG, "startActivity, fromActivity is null !");
                    // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the
                    // caller's flags are ORed in, so flags of 0 give NEW_TASK plus MULTIPLE_TASK.
                    // setFlags replaces any flags queryIntent had set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | qyIntent.getFlags());
                    // The bundle here is the ACTIVITY_OPTIONS launch options, which may be null.
                    this.startActivity(this.mBaseContext, intent, bundle);
                } else {
                    RouterLog.info(TAG, "startActivity, fromActivity is not null !");
                    // The caller's flags replace any flags set on the resolved Intent.
                    intent.setFlags(qyIntent.getFlags());
                    this.startActivity(fromActivity, intent, bundle);
                }

                RouterLog.info(TAG, "startActivity success ! " + qyIntent.getUrl());
                if (routeCallBack != null) {
                    routeCallBack.afterOpen(this.mBaseContext, qyIntent.getUrl());
                }

            }
        }
    }

    private void enterActivityForResult(Object activity, QYIntent qyIntent, IRouteCallBack callBack) {
        if (qyIntent == null) {
            RouterLog.error(TAG, "startActivity failed, QYIntent is null ! ");
        } else if (1 == qyIntent.getType() && activity instanceof Activity) {
            this.handleExtendBizRoute((Activity) activity, qyIntent, callBack);
        } else {
            Intent intent = RouteCenter.getInstance().queryIntent(this.mBaseContext, qyIntent);
            if (intent == null) {
                RouterLog.error(TAG, "startActivityForResult failed, QYIntent not found !");
                if (callBack != null) {
                    callBack.notFound(this.mBaseContext, qyIntent.getUrl());
                }

            } else {
                if (callBack != null) {
                    callBack.beforeOpen(this.mBaseContext, qyIntent.getUrl());
                }

                // No new-task flag is added, since the launch always comes from an Activity or
                // Fragment.
                intent.setFlags(qyIntent.getFlags());
                if (activity instanceof Fragment) {
                    Fragment fragment = (Fragment) activity;
                    // The request code is the intent's, 0 unless set or merged in.
                    fragment.startActivityForResult(intent, qyIntent.getRequestCode());
                } else {
                    Activity sourceActivity = (Activity) activity;
                    sourceActivity.startActivityForResult(intent, qyIntent.getRequestCode());
                }

                RouterLog.info(TAG, "startActivityForResult success ! " + qyIntent.getUrl());
                if (callBack != null) {
                    callBack.afterOpen(this.mBaseContext, qyIntent.getUrl());
                }

            }
        }
    }

    private void handleExtendBizRoute(Activity fromActivity, QYIntent qyIntent, IRouteCallBack routeCallBack) {
        // Without a source Activity the application context is passed to handlers and callbacks.
        Context context = fromActivity == null ? this.mBaseContext : fromActivity;
        Bundle extras = qyIntent.getExtras();
        // The registry JSON under reg_key is parsed; a missing or unparsable entry, or one without
        // a bizId, reports an error carrying the raw JSON.
        String registryJson = extras.getString("reg_key");
        RegistryBean registryBean = RouterUtils.parseRegistryBean(registryJson);
        if (!this.isRegisterMode(registryBean)) {
            if (routeCallBack != null) {
                routeCallBack.error(context, registryJson, new IllegalArgumentException("Invalid Registry Json"));
            }

        } else {
            // Scans for the first non-null router whose canHandle accepts the bean; if none does,
            // notFound fires and beforeOpen never does.
            Iterator iterator = this.mBizHandlerList.iterator();

            ExtendBizRouter activeRouter;
            do {
                if (!iterator.hasNext()) {
                    if (routeCallBack != null) {
                        routeCallBack.notFound(context, registryJson);
                    }

                    return;
                }

                activeRouter = (ExtendBizRouter) iterator.next();
            } while (activeRouter == null || !activeRouter.canHandle(registryBean));

            if (routeCallBack != null) {
                routeCallBack.beforeOpen(context, registryJson);
            }
            // Redirect happens only when the switch reads 1 and the bean's cacheable is true. The
            // parsed bean is swapped, and the JSON is reparsed, swapped and re-serialized, so the
            // handler gets a matching bean and JSON. beforeOpen saw the original JSON, while
            // afterOpen gets the rewritten one.
            if ("1".equals(RouterUtils.getRedirectSwitch()) && "true".equals(registryBean.cacheable)) {
                RouterUtils.swapRedirect(registryBean);
                if (!TextUtils.isEmpty(registryJson)
                        && "1".equals(RouterUtils.getRedirectSwitch())) {
                    RegistryBean redirectBean = RouterUtils.parseRegistryBean(registryJson);
                    RouterUtils.swapRedirect(redirectBean);
                    registryJson = RouterUtils.toJson(redirectBean);
                }
            }
            // The handler also receives all intent extras, including the reg_key entry itself.
            activeRouter.handle(context, registryBean, registryJson, qyIntent.getExtras());
            if (routeCallBack != null) {
                routeCallBack.afterOpen(context, registryJson);
            }

        }
    }

    private boolean isRegisterMode(RegistryBean registry) {
        // A bean counts as a registry entry only when it exists and has a non-empty bizId.
        return registry != null && !TextUtils.isEmpty(registry.bizId);
    }

    private void startActivity(Context context, Intent intent, Bundle bundle) {
        // Passes the options bundle as the second argument to Context.startActivity.
        context.startActivity(intent, bundle);
    }

    private Context convert(Object activity) {
        Context context;
        if (activity instanceof Fragment) {
            // A Fragment that is not attached returns a null context.
            context = ((Fragment) activity).getContext();
            return context;
        } else {
            // Callers only pass an Activity or a Fragment here; any other type would throw
            // ClassCastException.
            context = (Activity) activity;
            return context;
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which getInstance does.
         */
        public static final ActivityRouter INSTANCE = new ActivityRouter();
    }
}
