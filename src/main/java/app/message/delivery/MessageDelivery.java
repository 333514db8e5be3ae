/*
 * Builds a query URL from an object's declared fields plus a set of public device and user
 * parameters, then hands it to DeliveryManager to send as a pingback. deliver is the entry point:
 * it runs buildAndDeliver directly off the main thread, or on the manager's single worker when
 * called from the main thread. buildAndDeliver reads the ReportTag annotation for the base URL,
 * encoding flag and name, and the name picks which public parameters are added. The callback must
 * be a DeliveryManager.DeliveryCallback, since it is cast back to reach the manager and the
 * delivered object. grayVersion, when non-empty, replaces the client version in several parameter
 * sets.
 */
package app.message.delivery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.legacy.LegacyConfig;
import app.lite.ui.PassportUtils;
import app.secure.store.ClientInfo;
import app.statistics.FileDownloadStatistics;
import app.statistics.MdbQosStatistics;
import app.statistics.PingbackQosStatistics;
import app.statistics.QosStatistics;
import app.device.util.DeviceUtils;
import device.info.DeviceUtil;
import device.info.LocaleUtils;
import app.util5.StringUtils;
import app.common.text.util.BundleFactory;
import xcrash.annotation.ReportTag;
import xcrash.annotation.FieldTag;
import app.message.delivery.gray.GrayVersion;
import app.message.request.DeliveryRequest;

/**
 * Send message to server through {@link DeliveryManager}.
 *
 * <p>
 * Add some public parameters, e.g. device ID, user ID, QiyiID and so on.
 *
 * @see DeliveryManager
 */
public class MessageDelivery {

    /**
     * Read on every build; when it is null or empty, the client version from QyContext is sent as
     * v instead.
     */
    public static String grayVersion = LegacyConfig.name;

    public interface  Callback2 {}

    /**
     * Adds the shared set used by dragon_qos and share_qos, overwriting any field value with the
     * same key; a null map or context adds nothing.
     */
    public static void addDragonPublicParams(Context context, HashMap<String, String> genericParams) {
        if (genericParams == null || context == null) {
            return;
        }
        DebugLog.infoObject("MessageDelivery", "addDragonPublicParams");
        // The first three entries of the returned array become pf, p and p1, so it must hold at
        // least three.
        String[] array = ClientInfo.getPlatformParams(context);
        genericParams.put("pf", array[0]);
        genericParams.put("p", array[1]);
        genericParams.put("p1", array[2]);
        genericParams.put("u", QyContext.getQiyiId(context));
        genericParams.put("pu", getUserId());
        genericParams.put("mkey", QyContext.getAppKey());
        DeliverySupport.getDelegate();
        if (TextUtils.isEmpty(grayVersion)) {
            genericParams.put("v", QyContext.getClientVersion(context));
            DebugLog.infoObject("MessageDelivery", "灰度版本号为 = null");
        } else {
            DeliverySupport.getDelegate();
            genericParams.put("v", grayVersion);
            DeliverySupport.getDelegate();
            DebugLog.infoArgs("MessageDelivery", "灰度版本号为 = ", grayVersion);
        }
        // With gray mode on, os is the release plus an underscore and the suffix, so release 13
        // with suffix x becomes 13_x.
        genericParams.put("os", GrayVersion.isGray() ? Build.VERSION.RELEASE + "_" + GrayVersion.getSuffix() :
                Build.VERSION.RELEASE);
        genericParams.put("ua", StringUtils.encode(DeviceUtil.getDeviceModel()));
        genericParams.put("net", DeviceUtils.getCachedNetworkType(context));
        genericParams.put("qyidv2", QyContext.getQiyiIdV2(context));
        genericParams.put("brand", StringUtils.encode(Build.BRAND));
        // cardMode is -1 when the preference is missing; only the value 1 selects the tw_ prefix.
        int cardMode = PassportUtils.getIntPreference(context, "AREA_MODE_TAIWAN", -1);
        boolean isTraditional = isSimplified(context);
        // isTraditional holds the result of isSimplified, so true means simplified: for cardMode 1
        // a simplified locale gives tw_s and a traditional one tw_t, otherwise cn_s or cn_t.
        genericParams.put("mod", cardMode == 1 ? (isTraditional ? "tw_s" : "tw_t") : (isTraditional ? "cn_s" : "cn_t"));
    }

    /**
     * Adds the QoS set used by mdb_qos and by any name no other branch matches; a null map or
     * context adds nothing.
     */
    public static void addQosPublicParams(Context context, HashMap<String, String> genericParams) {
        if (genericParams == null || context == null) {
            return;
        }
        DebugLog.infoObject("MessageDelivery", "addQosPublicParams");
        int l = ClientInfo.clientVersion;
        String k = null;
        String g = null;
        // k is null at this point, so the branch runs and p becomes GPad on pads and GPhone
        // otherwise.
        if (TextUtils.isEmpty(k)) {
            g = ClientInfo.isPad() ? "GPad" : "GPhone";
        }
        genericParams.put("p", g);
        genericParams.put("qyid", QyContext.getQiyiId(context));
        genericParams.put("ppid", getUserId());
        genericParams.put("k", QyContext.getAppKey());
        DeliverySupport.getDelegate();
        if (TextUtils.isEmpty(grayVersion)) {
            genericParams.put("v", QyContext.getClientVersion(context));
        } else {
            DeliverySupport.getDelegate();
            genericParams.put("v", grayVersion);
            DeliverySupport.getDelegate();
            DebugLog.infoArgs("MessageDelivery", "灰度版本号为 = ", grayVersion);
        }
        genericParams.put("ov", GrayVersion.isGray() ? Build.VERSION.RELEASE + "_" + GrayVersion.getSuffix() :
                Build.VERSION.RELEASE);
        genericParams.put("ua", StringUtils.encode(DeviceUtil.getDeviceModel()));
        genericParams.put("net", DeviceUtils.getCachedNetworkType(context));
        genericParams.put("qyidv2", QyContext.getQiyiIdV2(context));
    }

    /**
     * Turns the declared fields of object into query parameters, adds the public parameters chosen
     * by the annotation name, and queues the resulting URL. Without ReportTag the name and
     * URL stay empty and the default QoS branch is taken.
     */
    public static void buildAndDeliver(Context context, Object object, final Callback2 callback) throws IllegalAccessException {
        String name = "";
        String url = "";
        // Encoding is on by default, which is also the value used when ReportTag is absent.
        boolean encode = true;
        if (object.getClass().isAnnotationPresent(ReportTag.class)) {
            ReportTag messageAnnotation = object.getClass().getAnnotation(ReportTag.class);
            if (messageAnnotation != null) {
                encode = messageAnnotation.isEncode();//是否编码
                url = messageAnnotation.requestUrl();
                name = messageAnnotation.name();
                DebugLog.infoArgs("MessageDelivery", "requestUrl =", url);
                DebugLog.infoArgs("MessageDelivery", "name =", name);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // getDeclaredFields covers only the object's own class, so inherited fields are not sent.
        Field[] field = object.getClass().getDeclaredFields();
        StringBuilder objStr = null;
        if (DebugLog.debugEnabled) {
            objStr = new StringBuilder("[");
        }
        for (int j = 0; j < field.length; j++) {     //遍历所有属性
            // Lets private fields be read by the get call below.
            field[j].setAccessible(true); // 设置些属性是可以访问的
            // Fields marked with FieldTag are excluded from the request.
            if (field[j].isAnnotationPresent(FieldTag.class)) {
                continue;
            }
            String val = null;
            // Any non-String value, including null and numbers, is sent as an empty string; an int
            // field count = 5 yields count= in the URL.
            Object object1 = field[j].get(object);
            if (object1 instanceof String){
                val = (java.lang.String) object1; // 得到此属性的值
            }
            if (val == null) {
                val = "";
            } else if (objStr != null) {
                objStr.append(BundleFactory.newBuilder(" , ").append(field[j].getName()).append(" = ").append(val).toString());
            }
            if (encode) {
                // A field named d goes through encodeSpecial and every other field through encode;
                // with isEncode false all values are sent raw.
                if ("d".equals(field[j].getName())) {
                    val = StringUtils.encodeSpecial(val);
                } else {
                    val = StringUtils.encode(val);
                }
            }
            // Keys are field names; the public parameters added below are put afterwards and
            // replace any field with the same key.
            params.put(field[j].getName(), val);
        }

        if (objStr != null) {
            objStr.append("]");
            DebugLog.infoObject("MessageDelivery", objStr.toString());
        }

        // Names are matched in order by exact string; each branch adds its public set on top of
        // the field values.
        if (name.equals("dragon_qos")) {
            addDragonPublicParams(context, params);
        } else if (name.equals("dragon_crash_qos")) {
            if (context != null) {
                DebugLog.infoObject("MessageDelivery", "addDragonPublicParams");
                String[] array = ClientInfo.getPlatformParams(context);
                params.put("pf", array[0]);
                params.put("p", array[1]);
                params.put("p1", array[2]);
                params.put("u", QyContext.getQiyiId(context));
                params.put("pu", getUserId());
                params.put("mkey", QyContext.getAppKey());
                params.put("os", GrayVersion.isGray() ? Build.VERSION.RELEASE + "_" + GrayVersion.getSuffix() :
                        Build.VERSION.RELEASE);
                params.put("ua", StringUtils.encode(DeviceUtil.getDeviceModel()));
                params.put("net", DeviceUtils.getCachedNetworkType(context));
                params.put("qyidv2", QyContext.getQiyiIdV2(context));
            }
        } else if (name.equals("download_qos")) {
            if (context != null) {
                params.put("p1", ClientInfo.encodeParam(QyContext.getAppContext()));
                params.put("u", QyContext.getQiyiId(context));
                params.put("pu", getUserId());
                params.put("v", QyContext.getClientVersion(context));
                params.put("os", Build.VERSION.RELEASE);
                params.put("ua", StringUtils.encode(DeviceUtil.getDeviceModel()));
                params.put("mkey", QyContext.getAppKey());
                params.put("net", DeviceUtils.getCachedNetworkType(context));
                params.put("qyidv2", QyContext.getQiyiIdV2(context));
            }
        } else if (name.equals("traffic")) {
            if (context != null) {
                params.put("p1", ClientInfo.encodeParam(QyContext.getAppContext()));
                params.put("u", QyContext.getQiyiId(context));
                params.put("pu", getUserId());
                params.put("v", QyContext.getClientVersion(context));
                params.put("net_type", DeviceUtils.getCachedNetworkType(context));
                // tickcnt is the current time in milliseconds as a decimal string.
                params.put("tickcnt", String.valueOf(System.currentTimeMillis()));
            }
        } else if (name.equals("file_download")) {
            if (context != null) {
                params.put("p1", ClientInfo.encodeParam(QyContext.getAppContext()));
                params.put("v", QyContext.getClientVersion(context));
                params.put("u", QyContext.getQiyiId(context));
                params.put("pu", getUserId());
                params.put("os", Build.VERSION.RELEASE);
                params.put("ua_model", StringUtils.encode(DeviceUtil.getDeviceModel()));
                params.put("net_work", DeviceUtils.getCachedNetworkType(context));
            }
        } else if (name.equals("pingback_qos")) {
            // pingback_qos gets no public parameters here
        } else if (name.equals("mdb_qos")) {
            addQosPublicParams(context, params);
        } else if (name.equals("share_qos")) {
            addDragonPublicParams(context, params);
        } else if (name.equals("yb_qos")) {
            if (context != null) {
                // t, p2, the empty ybid and the empty v are fixed values; ua_model carries system
                // info rather than the device model.
                params.put("t", "11");
                String[] array = ClientInfo.getPlatformParams(context);
                params.put("pf", array[0]);
                params.put("p", array[1]);
                params.put("p1", array[2]);
                params.put("p2", "3900");
                params.put("ybid", "");
                params.put("deviceid", QyContext.getDeviceId(context));//设备id（DeviceID）
                params.put("pu", getUserId());
                params.put("v", "");
                params.put("ua_model", StringUtils.encode(DeviceUtil.getSystemInfo()));
                params.put("qyidv2", QyContext.getQiyiIdV2(context));
            }
        } else if (name.equals("ybpush_qos") || name.equals("ybcontroller_qos")) {
            // ybpush_qos sends action 3 and ybcontroller_qos action 4; u is always sent empty, and
            // this branch uses context without a null check.
            boolean isYBPush = name.equals("ybpush_qos");
            params.put("p1", ClientInfo.encodeParam(QyContext.getAppContext()));
            params.put("t", "2ndscreen_050909");//常量
            params.put("action", isYBPush ? "3" : "4");
            QyContext.getUid(context);
            params.put("u", "");
            params.put("pu", getUserId());
            params.put("v", QyContext.getClientVersion(context));
            params.put("imei", QyContext.getDeviceId(context));
            params.put("qyidv2", QyContext.getQiyiIdV2(context));
            params.put("ua_model", StringUtils.encode(DeviceUtil.getSystemInfo()));
        } else if ("push_app_store_activity".equals(name)) {
            if (context != null) {
                DebugLog.infoObject("MessageDelivery", "addPushAppstoreParams");
                params.put("qyid", QyContext.getQiyiId(context));
                // p is the fixed value 22 here instead of the platform value other sets use.
                params.put("p", "22");
                params.put("k", QyContext.getAppKey());
                DeliverySupport.getDelegate();
                if (TextUtils.isEmpty(grayVersion)) {
                    params.put("v", QyContext.getClientVersion(context));
                    DebugLog.infoObject("MessageDelivery", "灰度版本号为 = null");
                } else {
                    DeliverySupport.getDelegate();
                    params.put("v", grayVersion);
                    DeliverySupport.getDelegate();
                    DebugLog.infoArgs("MessageDelivery", "灰度版本号为 = ", grayVersion);
                }
                params.put("ov", GrayVersion.isGray() ? Build.VERSION.RELEASE + "_" + GrayVersion.getSuffix() :
                        Build.VERSION.RELEASE);
                params.put("ua", StringUtils.encode(DeviceUtil.getDeviceModel()));
                params.put("net", DeviceUtils.getCachedNetworkType(context));
                params.put("qyidv2", QyContext.getQiyiIdV2(context));
                params.put("ppid", getUserId());
            }
        } else if ("plugin_reader".equals(name)) {
            params.put("u", QyContext.getQiyiId(context));
            params.put("p1", ClientInfo.encodeParam(QyContext.getAppContext()));
            params.put("pu", getUserId());
            params.put("v", QyContext.getClientVersion(context));
            params.put("mkey", QyContext.getAppKey());
        } else {
            addQosPublicParams(context, params);
        }

        // With a null callback the parameters are built but nothing is sent.
        if (callback != null) {
            // pingback_qos also gets grayv when grayVersion is set and goes through
            // addPingbackTask, which enables retry.
            if ("pingback_qos".equals(name)) {
                DeliverySupport.getDelegate();
                if (!TextUtils.isEmpty(grayVersion)) {
                    DeliverySupport.getDelegate();
                    params.put("grayv", grayVersion);
                }
                url = buildUrl(url, params);
                DebugLog.infoArgs("MessageDelivery", "pingback_qos构建投递地址:", url);
                // A callback of any other Callback2 type throws ClassCastException here, which
                // deliver catches and reports.
                DeliveryManager.DeliveryCallback deliveryCallback = (DeliveryManager.DeliveryCallback) callback;
                DeliveryRequest request = DeliveryRequest.obtain(url, 1);
                DeliveryManager.addPingbackTask(deliveryCallback.manager, request);
            } else {
                url = buildUrl(url, params);
                DebugLog.infoArgs("MessageDelivery", "object构建投递地址:", url);
                DeliveryManager.DeliveryCallback deliveryCallback = (DeliveryManager.DeliveryCallback) callback;
                DeliveryManager manager = deliveryCallback.manager;
                Object deliverObject = deliveryCallback.object;
                DeliveryRequest request = DeliveryRequest.obtain(url, 1);
                boolean isDeliverMbd;
                if (deliverObject instanceof MdbQosStatistics) {
                    DeliverySupport.getDelegate();
                    boolean hasGrayVersion = !StringUtils.isEmpty(grayVersion);
                    String deliverType = null;
                    // deliverType is null here, so none of the equality tests match and
                    // isDeliverMbd becomes true.
                    if (("1".equals(deliverType) || "2".equals(deliverType) || "4".equals(deliverType))
                            && (!hasGrayVersion || !"2".equals(deliverType))) {
                        isDeliverMbd = false;
                    } else {
                        isDeliverMbd = true;
                    }
                } else {
                    isDeliverMbd = true;
                }
                DebugLog.infoArgs("MessageDelivery", "isDeliverMBD:", isDeliverMbd);
                if (isDeliverMbd) {
                    // guaranteed is false for FileDownloadStatistics, PingbackQosStatistics and
                    // QosStatistics objects and true for every other object.
                    manager.addPingback(request, !(deliverObject instanceof FileDownloadStatistics)
                            && !(deliverObject instanceof PingbackQosStatistics)
                            && !(deliverObject instanceof QosStatistics));
                }
            }
        }
    }

    /**
     * Goes through getInstance, so it may create the manager and retry receiver registration;
     * returns the uid as last refreshed, which may be null.
     */
    public static String getUserId() {
        return DeliveryManager.getInstance().userState.uid;
    }

    /**
     * 系统语言不是繁体中文（语言为zh且地区为TW、HK或MO）时返回true，否则false
     */
    public static boolean isSimplified(Context context) {
        boolean isTraditional = false;
        boolean languageMark = false;
        boolean countryMark = false;
        // The locale is cached in LocaleUtils.locale; only on a cache miss is it read from the
        // context and the change receiver registered.
        Locale locale = LocaleUtils.locale;
        if (locale == null) {
            locale = LocaleUtils.getLocale(context);
            if (locale != null) {
                locale.getLanguage();
                // Caches a new Locale built from language and country only, without any variant.
                LocaleUtils.locale = new Locale(locale.getLanguage(), locale.getCountry());
            }

            if (!LocaleUtils.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                LocaleUtils.LocaleChangeReceiver localeChangeReceiver = new LocaleUtils.LocaleChangeReceiver();
                try {
                    context.getApplicationContext().registerReceiver(localeChangeReceiver, intentFilter);
                    LocaleUtils.receiverRegistered = true;
                } catch (RuntimeException e) {
                    // A failed registration leaves the flag false, so a later cache miss tries
                    // again.
                    LocaleUtils.receiverRegistered = false;
                }
            }
        }
        // A null locale leaves both marks false, so the method returns true.
        if (locale != null) {
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                languageMark = language.equalsIgnoreCase("zh");
                DebugLog.infoArgs("LocaleUtils", "isTraditional language:", language);
            }
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                boolean isTW = country.equalsIgnoreCase("TW");
                boolean isHK = country.equalsIgnoreCase("HK");
                boolean isMo = country.equalsIgnoreCase("MO");
                DebugLog.infoArgs("LocaleUtils", "isTW:", isTW);
                DebugLog.infoArgs("LocaleUtils", "isHK:", isHK);
                DebugLog.infoArgs("LocaleUtils", "isMo:", isMo);
                DebugLog.infoArgs("LocaleUtils", "isTraditional country:", country);
                countryMark = isTW || isHK || isMo;
            }
        }

        // zh_TW, zh_HK and zh_MO make this true and the method return false; zh_CN or en_HK return
        // true.
        isTraditional = languageMark && countryMark;
        DebugLog.infoArgs("LocaleUtils", "languageCondition:", languageMark);
        DebugLog.infoArgs("LocaleUtils", "countryCondition:", countryMark);
        DebugLog.infoArgs("LocaleUtils", "isTraditional:", isTraditional);
        return !isTraditional;
    }

    /**
     * 投递消息。
     *
     * @param context 上下文
     * @param object  需要投递消息的对象
     */
    public static void deliver(final Context context, final Object object, final Callback2 callback) {
        // A null object returns at once without building or sending anything.
        if (object == null) {
            return;
        }

        try {
            // Calls made off the main thread build and queue the URL synchronously on the caller's
            // thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                buildAndDeliver(context, object, callback);
            } else {
                // Main-thread calls are posted to the manager's single worker, so reflection and
                // URL building run there in submission order.
                DeliveryManager.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildAndDeliver(context, object, callback);
                        } catch (IllegalAccessException | ClassCastException e) {
                            PassportUtils.reportException(e);
                        }
                    }
                });
            }
        } catch (IllegalAccessException | ClassCastException e) {
            PassportUtils.reportException(e);
        }
    }

    /**
     * 将参数列表构建为URL查询参数
     */
    public static String buildUrl(String url, HashMap<String, String> params) {
        StringBuilder query = new StringBuilder(url);
        // Appends & when the base URL already has a query, ? otherwise.
        if (url.contains("?")) {
            query.append('&');
        } else {
            query.append('?');
        }
        // HashMap iteration order is unspecified, so parameter order in the URL may vary; values
        // are appended as given, with no further encoding.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey().toString();
            String value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue().toString();
            query.append(name);
            query.append('=');
            query.append(value);
            query.append('&');
        }
        // Drops the trailing &; with an empty map it drops the separator just added and returns
        // the base URL. Base h/p with a=1 yields h/p?a=1.
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }
}
