/*
 * Turns navigation requests into Android Intents in two stages. A registry JSON (a biz_id plus
 * biz_params.biz_sub_id) first becomes a QYIntent by checking the cloud, local, extension and
 * component tables in that order. A QYIntent then becomes an Intent by trying cloud and component
 * configs, then pattern-matched local routes, then system resolution. transformQYIntent decides
 * whether a URL needs the first stage: it spots raw registry JSON or a register-business URL that
 * carries the JSON in pluginParams. The tables are public mutable maps on the singleton, filled
 * from outside, for example through initConfigs, and registry keys are always biz_id and
 * biz_sub_id joined by an underscore.
 */
package router.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.LruCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.view.TransitionActivity;

import app.router.core.RouterUtils;
import app.common.module.router.biz.ExtendBizRouter;
import shared.router.core.common.log.RouterLog;
import app.common.module.router.util.UrlParser;

public class RouteCenter {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile RouteCenter instance;
    // 注册业务Url
    public static String registerBizUrl = ActivityRouter.DEFAULT_SCHEME + "://mobile/register_business/qyclient";
    // 本地入参协议(registry格式)
    public Map<String, String> localSchemes = new ConcurrentHashMap<>();
    // 本地路由协议(path格式)
    public Map<String, String> localRoutes = new ConcurrentHashMap<>();
    // 云端入参协议(path格式)
    public Map<String, DynamicConfig> cloudSchemes = new ConcurrentHashMap<>(1);
    // 云端入参协议(registry格式)
    public Map<String, DynamicConfig> cloudRegistries = new ConcurrentHashMap<>(1);
    // 类缓存
    public LruCache<String, Class<?>> classCache = new LruCache<>(20);
    // 组件化入参协议(path格式)
    public Map<String, DynamicConfig> componentSchemes = new ConcurrentHashMap<>(1);
    // 组件化入参协议(registry格式)
    public Map<String, DynamicConfig> componentRegistries = new ConcurrentHashMap<>(1);
    // 组件化开关
    public boolean componentEnabled = false;

    /**
     * The second null check inside the lock stops two threads that both saw null outside it from
     * each creating an instance.
     */
    public static RouteCenter getInstance() {
        if (instance == null) {
            synchronized (RouteCenter.class) {
                if (instance == null) {
                    instance = new RouteCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the two given maps from configs. A config with a non-empty scheme is keyed by that
     * scheme, and each registry entry with both ids set is keyed by "bizId_subId": biz_id "100"
     * and biz_sub_id "3" give "100_3". One config with several registry entries is stored under
     * every key. The maps are not cleared first, so a later config with the same key replaces an
     * earlier one. A null list or null entries are skipped.
     */
    public static void initConfigs(List<DynamicConfig> configs, Map<String, DynamicConfig> schemeMap, Map<String, DynamicConfig> registryMap) {
        if (configs == null) {
            return;
        }

        for (DynamicConfig config : configs) {
            if (config == null) {
                continue;
            }

            if (!TextUtils.isEmpty(config.scheme)) {
                schemeMap.put(config.scheme, config);
                RouterLog.debug("ActivityRouter_RouteCenter", "init, scheme=" + config.scheme);
            }

            // A config without a registry list still keeps the scheme entry added above.
            if (config.registry == null) {
                continue;
            }

            for (DynamicConfig.Registry registry : config.registry) {
                if (!TextUtils.isEmpty(registry.biz_id) && !TextUtils.isEmpty(registry.biz_sub_id)) {
                    String key = registry.biz_id + "_" + registry.biz_sub_id;
                    registryMap.put(key, config);
                    RouterLog.debug("ActivityRouter_RouteCenter", "init, registry=" + key);
                }
            }
        }
    }

    /**
     * Tries the sources in a fixed order, and the first non-null QYIntent wins. If nothing matches
     * and dynamic routing is on, it starts TransitionActivity with the key and the raw JSON as a
     * side effect, yet still returns null. Malformed JSON is logged and also yields null.
     */
    public final QYIntent getQYIntent(Context context, String registryJson) {
        try {
            JSONObject json = new JSONObject(registryJson);
            if (!isRegistryJson(json)) {
                return null;
            }

            String bizId = json.optString("biz_id");
            // biz_params is known to be an object here, because isRegistryJson returns false
            // otherwise.
            String bizSubId = json.optJSONObject("biz_params").optString("biz_sub_id");
            String bizPlugin = json.optString("biz_plugin");
            String registry = bizId + "_" + bizSubId;
            RouterLog.debug("ActivityRouter_RouteCenter", "getQYIntent, registry=" + registry);

            // Cloud is consulted before the local table, so a cloud config for a key overrides the
            // local mapping for that same key.
            if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                QYIntent qyIntent = getQYIntentFromCloud(registry, registryJson);
                if (qyIntent != null) {
                    return qyIntent;
                }
            }

            QYIntent qyIntent = getQYIntentFromLocal(registry, registryJson);
            if (qyIntent != null) {
                return qyIntent;
            }

            // Extension routers are matched on the parsed registry bean rather than the key, and
            // biz_plugin only names the resulting URL.
            qyIntent = getQYIntentFromExtend(bizPlugin, registryJson);
            if (qyIntent != null) {
                return qyIntent;
            }

            if (componentEnabled) {
                qyIntent = getQYIntentFromComponent(registry, registryJson);
                if (qyIntent != null) {
                    return qyIntent;
                }

            }
            // Fallback for a registry no source could resolve. FLAG_ACTIVITY_NEW_TASK is required
            // by Android when starting an activity from a non-Activity context, which the caller's
            // context may be.
            if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
                Intent intent = new Intent(context, TransitionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PARAM_REGISTRY_ID", registry);
                intent.putExtra("PARAM_REGISTRY_JSON", registryJson);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            RouterLog.error("ActivityRouter_RouteCenter", "getQYIntent, error=" + e);
        }
        return null;
    }

    /**
     * Builds the QYIntent from the config's scheme and attaches the original JSON under reg_key.
     * queryIntentFromCloud later reads reg_key back to fill the extras.
     */
    public QYIntent getQYIntentFromCloud(String registry, String registryJson) {
        if (cloudRegistries.containsKey(registry)) {
            DynamicConfig config = cloudRegistries.get(registry);
            QYIntent qyIntent = new QYIntent(config.scheme);
            qyIntent.withParams("reg_key", registryJson);
            RouterLog.debug("ActivityRouter_RouteCenter", "getQYIntentFromCloud, find cloud scheme=" + config.scheme);
            return qyIntent;
        }
        return null;
    }

    /**
     * Same shape as the cloud lookup, but reads the component registry table.
     */
    public QYIntent getQYIntentFromComponent(String registry, String registryJson) {
        if (componentRegistries.containsKey(registry)) {
            DynamicConfig config = componentRegistries.get(registry);
            if (config == null) {
                return null;
            }

            QYIntent qyIntent = new QYIntent(config.scheme);
            qyIntent.withParams("reg_key", registryJson);
            RouterLog.debug("ActivityRouter_RouteCenter", "getQYIntentFromComponent, find component scheme=" + config.scheme);
            return qyIntent;
        }
        return null;
    }

    public final QYIntent getQYIntentFromLocal(String registry, String registryJson) {
        if (localSchemes.containsKey(registry)) {
            String url = localSchemes.get(registry);
            if (url != null && !url.startsWith(ActivityRouter.DEFAULT_REGISTER) && !url.contains("://")) {
                url = ActivityRouter.DEFAULT_REGISTER + localSchemes.get(registry);
            }
            QYIntent qyIntent = new QYIntent(url);
            qyIntent.withParams("reg_key", registryJson);
            RouterLog.debug("ActivityRouter_RouteCenter", "getQYIntentFromLocal, find local scheme = " + url);

            RegistryBean registryBean = RouterUtils.parseRegistryBean(registryJson);
            if (registryBean != null) {
                // startForResult is enabled only for the exact value "1". Any other present value
                // disables it.
                if (registryBean.headerParams.containsKey("startForResult")) {
                    qyIntent.setStartForResult(TextUtils.equals(registryBean.headerParams.get("startForResult"), "1"));
                }

                if (registryBean.headerParams.containsKey("requestCode")) {
                    String requestCode = registryBean.headerParams.get("requestCode");
                    // An empty or unparsable code leaves 0: "12" gives 12, while "abc" gives 0 and
                    // logs the error.
                    int reqCode = 0;
                    if (!TextUtils.isEmpty(requestCode)) {
                        try {
                            reqCode = Integer.parseInt(requestCode);
                        } catch (Exception e) {
                            RouterLog.error("QYRouter", "error=" + e);
                        }
                    }
                    qyIntent.setRequestCode(reqCode);
                }
            }
            return qyIntent;
        }
        return null;
    }

    /**
     * Asks each ExtendBizRouter in list order, and the first that accepts the bean decides. The
     * URL is DEFAULT_REGISTER + "extend_biz/" + bizPlugin.
     */
    public final QYIntent getQYIntentFromExtend(String bizPlugin, String registryJson) {
        RegistryBean registryBean = RouterUtils.parseRegistryBean(registryJson);
        for (ExtendBizRouter router : ActivityRouter.getInstance().getExtendBizRouters()) {
            if (router.canRoute(registryBean)) {
                String url = ActivityRouter.DEFAULT_REGISTER + "extend_biz/" + bizPlugin;
                QYIntent qyIntent = new QYIntent(url);
                // Type 1 makes queryIntent return null at once for this QYIntent.
                qyIntent.setType(1);
                qyIntent.withParams("reg_key", registryJson);
                RouterLog.debug("ActivityRouter_RouteCenter", "getQYIntentFromExtend, find extend biz scheme=" + url);
                return qyIntent;
            }
        }
        return null;
    }

    /**
     * Resolution order: type-1 intents yield null immediately, then cloud, then component, then
     * the local route table. After that the URL is tried as an action string. Only when that fails
     * is it tried as data, first within this app's package and then without a package.
     */
    public Intent queryIntent(Context context, QYIntent qyIntent) {
        if (1 == qyIntent.getType()) {
            return null;
        }

        if (ActivityRouter.getInstance().isDynamicRouterEnable()) {
            Intent intent = queryIntentFromCloud(context, qyIntent);
            if (intent != null) {
                return intent;
            }
        }

        if (componentEnabled) {
            Intent intent = queryIntentFromComponent(context, qyIntent);
            if (intent != null) {
                return intent;
            }
        }

        // A local route matches when scheme, host and segment count are equal and each segment is
        // either equal or a placeholder starting with ":". The first match found wins.
        // ConcurrentHashMap iteration order is undefined, so overlapping patterns have no fixed
        // priority.
        List<String> inPaths = qyIntent.getPath();
        String localUrl = null;
        for (String url : localRoutes.keySet()) {
            List<String> localPaths = UrlParser.getPathSegments(url);
            if (!TextUtils.equals(UrlParser.getScheme(url), qyIntent.getScheme())) {
                continue;
            }

            if (!TextUtils.equals(UrlParser.getHost(url), qyIntent.getHost())) {
                continue;
            }

            if (inPaths.size() != localPaths.size()) {
                continue;
            }

            boolean notMatched = false;
            // For example, route segments ["video", ":i{id}"] match ["video", "42"] but not
            // ["audio", "42"] or ["video", "42", "x"].
            for (int i = 0; i < localPaths.size(); i++) {
                if (!localPaths.get(i).startsWith(":") && !TextUtils.equals(localPaths.get(i), inPaths.get(i))) {
                    notMatched = true;
                    break;
                }
            }

            if (!notMatched) {
                localUrl = url;
                RouterLog.debug("ActivityRouter_RouteCenter", "findMatchedRoute success=" + localUrl);
                break;
            }

        }
        if (localUrl == null) {
            RouterLog.error("ActivityRouter_RouteCenter", qyIntent.getUrl() + " findMatchedRoute failed !");
        }

        if (!TextUtils.isEmpty(localUrl)) {
            Intent intent;
            // The stored target may be a class name string or a Class object, and the Intent is
            // built to match either.
            Object target = localRoutes.get(localUrl);
            if (target instanceof String) {
                intent = new Intent();
                intent.setClassName(context, (String) target);
            } else {
                intent = new Intent(context, (Class<?>) target);
            }

            String inUrl = qyIntent.getUrl();
            List<String> localPaths = UrlParser.getPathSegments(localUrl);
            List<String> inPathsLocal = UrlParser.getPathSegments(inUrl);
            // Placeholders have the form ":<type>{key}", where the letter after the colon picks
            // the extra's type. ":i{id}" with segment "42" puts an int extra id=42, and number
            // conversions pass 0 as the default. 'c' takes the first character, or ' ' when the
            // segment is empty. Unknown letters store the raw string.
            for (int i = 0; i < localPaths.size(); i++) {
                String localPath = localPaths.get(i);
                if (localPath.startsWith(":")) {
                    String key = localPath.substring(localPath.indexOf('{') + 1, localPath.indexOf('}'));
                    String value = inPathsLocal.get(i);
                    switch (localPath.charAt(1)) {
                        case 's':
                            intent.putExtra(key, value);
                            break;
                        case 'i':
                            intent.putExtra(key, RouterUtils.toInt(value, 0));
                            break;
                        case 'f':
                            intent.putExtra(key, RouterUtils.toFloat(value, 0f));
                            break;
                        case 'd':
                            intent.putExtra(key, RouterUtils.toDouble(value, 0d));
                            break;
                        case 'l':
                            intent.putExtra(key, RouterUtils.toLong(value, 0L));
                            break;
                        case 'c':
                            intent.putExtra(key, !TextUtils.isEmpty(value) ? value.charAt(0) : ' ');
                            break;
                        default:
                            intent.putExtra(key, value);
                            break;
                    }
                }
            }

            // Query parameters are added after the path values, and then the QYIntent's own
            // extras. A later source with the same key therefore replaces the earlier value.
            Map<String, String> queryMap = UrlParser.getQueryParams(qyIntent.getUrl());
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }

            intent.putExtras(qyIntent.getExtras());
            intent.setData(qyIntent.getData());
            return intent;
        } else {
            // No route matched, so the whole URL is tried as an action string that some installed
            // activity may handle.
            Intent intent = new Intent(qyIntent.getUrl());
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                RouterLog.debug("ActivityRouter_RouteCenter", "queryIntent found system intent for action ! " + qyIntent.getUrl());
                return intent;
            }
        }

        // Reached only when no route matched and no action resolved. The lookup is restricted to
        // this app first, then open to any app.
        Intent intent = queryIntentFromSystem(context, qyIntent, context.getPackageName());
        if (intent != null) {
            return intent;
        }

        return queryIntentFromSystem(context, qyIntent, null);
    }

    /**
     * Looks up the exact URL in cloudSchemes, loads the activity class by name, and lets
     * RouterUtils.buildIntent fill extras from the reg_key bean and the config. Any exception,
     * such as ClassNotFoundException, is logged and reported. It then returns null so that
     * queryIntent moves on to the next source.
     */
    private Intent queryIntentFromCloud(Context context, QYIntent qyIntent) {
        DynamicConfig config = cloudSchemes.get(qyIntent.getUrl());
        RegistryBean bean = RouterUtils.parseRegistryBean(qyIntent.getExtras().getString("reg_key"));
        if (config == null) {
            RouterLog.error("ActivityRouter_RouteCenter", "queryIntentFromCloud, dynamic config not found !" + qyIntent.getUrl());
            return null;
        }

        Intent intent = null;
        try {
            // Class.forName results are kept in a 20-entry LRU cache, keyed by class name, to
            // avoid repeated lookups.
            Class<?> activity = (Class<?>) classCache.get(config.activity);
            if (activity == null) {
                activity = Class.forName(config.activity);
                classCache.put(config.activity, activity);
            }
            intent = new Intent(context, activity);
            RouterUtils.buildIntent(bean, config, intent);
            RouterLog.debug("ActivityRouter_RouteCenter", "queryIntentFromCloud, find Activity=" + config.activity + ", Intent=" + intent.getExtras());
        } catch (Exception e) {
            RouterLog.error("ActivityRouter_RouteCenter", "queryIntentFromCloud, error=" + e);
            RouterUtils.reportException(e, "queryIntentFromCloud failed");
            intent = null;
        }
        return intent;
    }

    /**
     * Like the cloud path, but it sets the target by class name without loading it, so the class
     * is only resolved when the Intent is started.
     */
    private Intent queryIntentFromComponent(Context context, QYIntent qyIntent) {
        DynamicConfig config = componentSchemes.get(qyIntent.getUrl());
        RegistryBean bean = RouterUtils.parseRegistryBean(qyIntent.getExtras().getString("reg_key"));
        if (config == null) {
            RouterLog.error("ActivityRouter_RouteCenter", "queryIntentFromComponent, dynamic config not found !" + qyIntent.getUrl());
            return null;
        }

        Intent intent = null;
        try {
            intent = new Intent();
            intent.setClassName(context, config.activity);
            RouterUtils.buildIntent(bean, config, intent);
            RouterLog.debug("ActivityRouter_RouteCenter", "queryIntentFromComponent, find Activity=" + config.activity + ", Intent=" + intent.getExtras());
        } catch (Exception e) {
            RouterLog.error("ActivityRouter_RouteCenter", "queryIntentFromComponent, error=" + e);
            RouterUtils.reportException(e, "queryIntentFromComponent failed");
            intent = null;
        }
        return intent;
    }

    /**
     * Builds an Intent that carries only the URL as its data and asks PackageManager whether any
     * activity can handle it. When packageName is non-empty, the Intent is restricted to this
     * app's own package.
     */
    public final Intent queryIntentFromSystem(Context context, QYIntent qyIntent, String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(qyIntent.getUrl()));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(context.getPackageName());
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            RouterLog.debug("ActivityRouter_RouteCenter", "queryIntent found system intent for data ! " + qyIntent.getUrl());
            return intent;
        }
        return null;
    }

    /**
     * Empty URLs give null, and URLs already under DEFAULT_REGISTER are returned untouched. Raw
     * registry JSON, or a register-business URL whose pluginParams holds it, is resolved through
     * getQYIntent and merged with the incoming QYIntent. If that resolution fails, the result is
     * null, not the original. All other URLs are returned unchanged.
     */
    public QYIntent transformQYIntent(Context context, QYIntent qyIntent) {
        String url = qyIntent.getUrl();
        if (TextUtils.isEmpty(url)) {
            RouterLog.error("ActivityRouter_RouteCenter", "transformQYIntent # Invalid empty QYIntent url !");
            return null;
        }

        if (url.startsWith(ActivityRouter.DEFAULT_REGISTER)) {
            return qyIntent;
        }

        boolean isRegistryJson = false;
        // Ordinary URLs are not JSON, so this throws. The exception is logged and the URL is
        // treated as not being a registry.
        try {
            isRegistryJson = isRegistryJson(new JSONObject(url));
        } catch (JSONException e) {
            RouterLog.error("ActivityRouter_RouteCenter", "isRegistryJson error=" + e);
        }

        if (isRegistryJson) {
            QYIntent registeredIntent = getQYIntent(context, url);
            return registeredIntent != null ? registeredIntent.merge(qyIntent) : null;
        } else if (url.startsWith(registerBizUrl)) {
            String registryJson = getQueryParameter(url, "pluginParams");
            if (!TextUtils.isEmpty(registryJson)) {
                QYIntent registeredIntent = getQYIntent(context, registryJson);
                return registeredIntent != null ? registeredIntent.merge(qyIntent) : null;
            }

        }
        return qyIntent;
    }

    /**
     * The raw parameter is decoded with RouterUtils.urlDecode. Any exception, for example from
     * getQueryParameter on a non-hierarchical URI, results in null.
     */
    private static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return RouterUtils.urlDecode(Uri.parse(url).getQueryParameter(key));
        } catch (Exception e) {
            RouterLog.error("QYRouter", "UrlUtils#getQueryParameter error=" + e);
            return null;
        }
    }

    /**
     * True only when biz_id is non-empty and biz_params is an object with a non-empty biz_sub_id.
     * optString returns "" for missing keys, so absent fields count as empty.
     */
    public final boolean isRegistryJson(JSONObject json) {
        String bizId = json.optString("biz_id");
        JSONObject paramsJson = json.optJSONObject("biz_params");
        if (paramsJson != null) {
            String bizSubId = paramsJson.optString("biz_sub_id");
            return !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(bizSubId);
        }
        return false;
    }
}
