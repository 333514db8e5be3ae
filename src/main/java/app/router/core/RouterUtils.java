package app.router.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.velreren.switcher.SwitchCenter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.registry.RegistryBean;

import app.router.core.skin.base.SkinSource;
import identity.gaid.BinderWaiter;
import identity.gaid.GaidResult;
import idsource.IdProvider;
import shared.router.core.common.log.RouterLog;
import app.router.sdk.monitor.log.RouterReporter;
import app.landeria.IdValidator;
import app.landeria.QyIdManager;
import app.device.util.DeviceUtils;

public final class RouterUtils {
    /**
     * Optional sink for reportException; while it is null, reported exceptions are dropped.
     */
    public static RouterReporter reporter;

    /**
     * When set and returning a non-empty id, this takes priority over every other source in
     * resolveDeviceId.
     */
    public static IdProvider idProvider;


    /**
     * must be called from a thread other than the main thread
     *
     * @throws IOException
     */
    public static GaidResult getGoogleAdInfo(Context context) {
        try {
            // The binder transactions below are synchronous calls into another process, so a call
            // from the main thread is refused with an IllegalStateException.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            final BinderWaiter serviceConn = new BinderWaiter(null);
            final Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
            serviceIntent.setPackage("com.google.android.gms");
            // If bindService returns false, control goes straight to the IOException below, which
            // sneakyThrow rethrows unchecked.
            if (context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
                try {
                    final IBinder binder = serviceConn.takeBinder();
                    final String advertisingId;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // The reply to transaction 1, sent with only the interface token, is read
                        // as the advertising id string; readException first rethrows any exception
                        // the service wrote into the reply.
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        advertisingId = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    final boolean isLAT;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        data.writeInt(1);
                        // The int written above is part of the request, and the reply's int is
                        // read into isLAT, with any non-zero value meaning true.
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        isLAT = 0 != reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return new GaidResult(advertisingId, isLAT);
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Unbinding here runs on success and on failure alike, so a successful bind
                    // never outlives this call.
                    context.unbindService(serviceConn);
                }
            }
            throw new IOException("Google Play connection failed");
        } catch (Throwable t) {
            // Checked exceptions such as the IOException pass through unchanged and undeclared,
            // because sneakyThrow throws them under an erased type parameter.
            throw sneakyThrow(t);
        }
    }


    /**
     * 获取设备ID
     */
    public static String resolveDeviceId(Context context) {
        // Sources are tried in this order: idProvider, then the cached id if IdValidator accepts
        // it, then QyContext by reflection, then QyIdManager. A valid value found after the cache
        // is stored back into IdValidator.cachedValue.
        if (idProvider != null) {
            String did = idProvider.getDeviceId(context);
            if (!TextUtils.isEmpty(did)) {
                return did;
            }
        }

        String qyid = IdValidator.isValid(IdValidator.cachedValue) ? IdValidator.cachedValue : "";
        if (!IdValidator.isValid(qyid)) {
            // 如果存在QYContext，就用QYContext
            try {
                if (IdValidator.enabled) {
                    qyid = (String) Class.forName("org.velreren.context.QyContext")
                            .getDeclaredMethod("getQiyiId", Context.class).invoke(null, context);
                }
            } catch (Exception e) {
                // A failed reflective call turns the QyContext lookup off for the rest of the
                // process, so later calls go straight to QyIdManager.
                IdValidator.enabled = false;
                qyid = "";
            }
            if (!IdValidator.isValid(qyid)) {
                // 如果QYContext取出的qyid是空的，则用QyIdManager中的qyid
                qyid = QyIdManager.getQyid(context);
            }

            // 更新内存缓存中的qyid，以便于其他地方取用
            if (IdValidator.isValid(qyid)) {
                IdValidator.cachedValue = qyid;
            }
        }
        // When every source fails, the last candidate is returned even if invalid, because only
        // valid ids are cached.
        return qyid;
    }


    public static void reportException(Throwable e, String desc) {
        if(reporter != null) {
            reporter.reportBizException(e, desc);
        }
    }


    /**
     * Reads key from the m_qiyi_android_tech switch group and trims it. An empty result counts as
     * unset and returns defaultValue. The chosen key:value pair is logged only when RouterLog is
     * enabled.
     */
    public static String getSwitchValue(String key, String defaultValue) {
        String value = SwitchCenter.reader().getValueForSwitchKey("m_qiyi_android_tech", key).trim();

        if (TextUtils.isEmpty(value)) {
            String logValue = key + ":" + defaultValue;
            if (RouterLog.enabled) {
                Log.i("RouterSwitchConfig", logValue);
            }
            return defaultValue;
        }

        String logValue = key + ":" + value;
        if (RouterLog.enabled) {
            Log.i("RouterSwitchConfig", logValue);
        }
        return value;
    }


    /**
     * 判断皮肤是不是亮皮肤
     */
    public static boolean isLightSkin(SkinSource skinSource) {
        // A skin counts as light when it has that exact name or when its params map holds the
        // string "1" under isLightSkin; a null source counts as not light.
        return skinSource != null &&
                ("jingdianban_update".equals(skinSource.getName()) ||
                "1".equals((String) skinSource.params.get("isLightSkin")));
    }

    /**
     * Keys absent from mapping, or every key when mapping is null, go into the intent unchanged as
     * string extras. A mapped key is renamed to intent_param and converted by type, and a mapping
     * with an empty intent_param or type drops the parameter. For example, "vid" mapped to
     * intent_param "video_id" with type "long" turns "42" into the long extra video_id=42, while
     * "4x" gives 0.
     */
    public static void putMappedExtras(Map<String, String> params, Map<String, DynamicConfig.ParamMapping> mapping, Intent intent) {
        for (Map.Entry<String, String> pathParam : params.entrySet()) {
            String paramKey = pathParam.getKey();
            if (mapping != null && mapping.containsKey(paramKey)) {
                DynamicConfig.ParamMapping pm = mapping.get(paramKey);
                if (pm != null) {
                    String intentKey = pm.intent_param;
                    String intentValue = pathParam.getValue();
                    String paramType = pm.type;
                    if (!TextUtils.isEmpty(intentKey) && !TextUtils.isEmpty(paramType)) {
                        switch (paramType) {
                            case "int":
                                intent.putExtra(intentKey, toInt(intentValue, 0));
                                break;
                            case "boolean":
                                // Boolean.parseBoolean yields true only for "true" in any letter
                                // case; anything else, and a null value, gives false.
                                boolean tempBoolean = false;
                                try {
                                    if (intentValue != null) {
                                        tempBoolean = Boolean.parseBoolean(intentValue);
                                    }
                                } catch (Exception e) {
                                    RouterLog.error("QYRouter", "error=" + e);
                                }
                                intent.putExtra(intentKey, tempBoolean);
                                break;
                            case "long":
                                intent.putExtra(intentKey, toLong(intentValue, 0));
                                break;
                            case "float":
                                intent.putExtra(intentKey, toFloat(intentValue, 0));
                                break;
                            case "double":
                                intent.putExtra(intentKey, toDouble(intentValue, 0));
                                break;
                            // Unknown type names fall through to a plain string extra.
                            case "string":
                            default:
                                intent.putExtra(intentKey, intentValue);
                                break;
                        }
                    }
                }
            }else{
                intent.putExtra(paramKey, pathParam.getValue());
            }
        }
    }

    public static void setViewBackgroundColor(View view, String colorName, int defaultColor) {
        int color = DeviceUtils.parseColorOr(colorName, defaultColor);
        if(view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setImageBackground(ImageView imageView, SkinSource sourceData, String skinKey) {
        // sourceData is read before any null check, so it must not be null; a null imageView is
        // tolerated.
        Drawable image = sourceData.drawables.get(skinKey);

        if(imageView != null && image != null) {
            imageView.setImageDrawable(image);
        }
        if (imageView == null) {
            return;
        }
        // The background follows the light or dark choice even when the skin has no drawable for
        // skinKey and the current image is kept.
        if (isLightSkin(sourceData)) {
            imageView.setBackgroundResource(R.drawable.title_bar_back_bg_light);
        } else {
            imageView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
        }
    }

    public static RegistryBean swapRedirect(RegistryBean bean) {
        // The switch defaults to "1", so swapping is on unless route_redirect is set to another
        // non-empty value. The bean is changed in place and the same reference is returned in
        // every case. Example: bizId A, plugin P, redirect B and Q become bizId B, plugin Q,
        // redirect A and P.
        if (bean != null && "1".equals(getRedirectSwitch())) {
            String r = bean.redirectBizId;
            String s = bean.redirectBizPlugin;
            // Swaps the redirect and primary biz id and plugin only when both redirect fields are
            // present, so the redirect target becomes primary and the former primary is kept.
            if (!TextUtils.isEmpty(r) && !TextUtils.isEmpty(s)) {
                bean.redirectBizId = bean.bizId;
                bean.bizId = r;
                bean.redirectBizPlugin = bean.bizPlugin;
                bean.bizPlugin = s;
                return bean;
            }
        }
        return bean;
    }

    public static String getRedirectSwitch() {
        return getSwitchValue("route_redirect", "1");
    }

    /**
     * Returns the installed package's versionName, or an empty string when the lookup throws.
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packageInfo != null ? packageInfo.versionName : "";
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionCode(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            // versionCode is an int turned into its decimal string, so 1200 becomes "1200"; a
            // failed lookup gives an empty string.
            String versionCode = packageInfo != null ? packageInfo.versionCode + "" : "";
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception while reading the extra, including from a null intent, is logged and treated
     * as a missing value, so callers get null in both cases.
     */
    public static String getStringExtra(Intent intent, String key) {
        String value = null;
        try {
            value = intent.getStringExtra(key);
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return value;
    }

    /**
     * Two NaNs count as equal, and NaN never equals a number. Otherwise values within an absolute
     * 0.00001 match, so 0.1f + 0.2f equals 0.3f here while 1.0f and 1.0001f do not.
     */
    public static boolean floatsEqual(float p, float q) {
        if (Float.isNaN(p) || Float.isNaN(q)) {
            return Float.isNaN(p) && Float.isNaN(q);
        }
        return Math.abs(q - p) < 0.00001f;
    }

    public static double toDouble(Object obj, double def) {
        if (obj == null)
            return def;
        try {
            return Double.parseDouble(String.valueOf(obj));
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return def;
    }

    public static float toFloat(Object obj, float def) {
        if (obj == null)
            return def;
        try {
            return Float.parseFloat(String.valueOf(obj));
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return def;
    }

    public static long toLong(Object obj, long def) {
        if (obj == null) return def;
        try {
            return Long.parseLong(String.valueOf(obj));
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return def;
    }

    /**
     * Integer.parseInt accepts no decimal point or surrounding spaces, so toInt("4.2", 0) and
     * toInt(" 7", 0) both return 0. Out-of-range text such as "3000000000" also falls back to def.
     */
    public static int toInt(Object obj, int def) {
        if (obj == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return def;
    }

    public static void setTextColorByName(TextView textView, String colorName, int defaultColor) {
        if(textView != null) {
            int color = DeviceUtils.parseColorOr(colorName, defaultColor);
            textView.setTextColor(color);
        }
    }

    /**
     * 转换为 JSON 字符串
     */
    public static String toJson(RegistryBean registryBean) {
        // Produces an empty string for a null bean or a JSON error. Parameter strings are nested
        // under biz_params with the same keys parseRegistryBean reads back. A null field is left
        // out, since org.json's put with a null value removes the key.
        if (registryBean == null) return "";
        try {
            JSONObject root = new JSONObject();
            root.put("biz_id", registryBean.bizId);
            root.put("biz_plugin", registryBean.bizPlugin);
            JSONObject bizParams = new JSONObject();
            bizParams.put("biz_sub_id", registryBean.bizSubId);
            bizParams.put("biz_params", registryBean.bizParams);
            bizParams.put("biz_dynamic_params", registryBean.bizDynamicParams);
            bizParams.put("biz_extend_params", registryBean.bizExtendParams);
            bizParams.put("biz_statistics", registryBean.bizStatistics);
            root.put("biz_params", bizParams);

            // The redirect block is written only when cacheable is "true", mirroring
            // parseRegistryBean which sets it on reading one.
            if ("true".equals(registryBean.cacheable)) {
                JSONObject bizRedirect = new JSONObject();
                bizRedirect.put("biz_id", registryBean.redirectBizId);
                bizRedirect.put("biz_plugin", registryBean.redirectBizPlugin);
                root.put("biz_redirect", bizRedirect);
            }

            return root.toString();
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return "";
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null. Empty input, and malformed JSON after being logged, yield null.
     */
    public static RegistryBean parseRegistryBean(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            JSONObject root = new JSONObject(data);
            RegistryBean model = new RegistryBean();
            model.bizId = root.optString("biz_id");
            model.bizPlugin = root.optString("biz_plugin");
            JSONObject bizParams = root.optJSONObject("biz_params");
            if (bizParams != null) {
                model.bizSubId = bizParams.optString("biz_sub_id");
                model.bizParams = bizParams.optString("biz_params");
                // The raw strings are kept and also expanded into the four parameter maps, which
                // must be non-null on a new RegistryBean.
                parseParams(model.bizParams, model.pathParams);
                model.bizDynamicParams = bizParams.optString("biz_dynamic_params");
                parseParams(model.bizDynamicParams, model.queryParams);
                model.bizExtendParams = bizParams.optString("biz_extend_params");
                parseParams(model.bizExtendParams, model.headerParams);
                model.bizStatistics = bizParams.optString("biz_statistics");
                parseParams(model.bizStatistics, model.extraParams);
            }
            JSONObject bizRedirect = root.optJSONObject("biz_redirect");
            if (bizRedirect != null) {
                model.redirectBizId = bizRedirect.optString("biz_id");
                model.redirectBizPlugin = bizRedirect.optString("biz_plugin");
                model.cacheable = "true";
            }
            return model;
        } catch (Exception e) {
            RouterLog.error("QYRouter", "error=" + e);
        }

        return null;
    }

    /**
     * Splits on & and then on =, keeping only the text between the first and second =. Pairs with
     * no value or an empty key are skipped, and a repeated key keeps its last value. For example,
     * "a=1&b=x%20y&c&=z" adds a=1 and b=x y, and skips c and =z.
     */
    public static void parseParams(String paramsStr, Map<String, String> params) {
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        String[] paramList = paramsStr.split("&");
        for (String paramItem : paramList) {
            if (!TextUtils.isEmpty(paramItem)) {
                String[] paramKv = paramItem.split("=");
                if (paramKv.length > 1 && !TextUtils.isEmpty(paramKv[0])) {
                    String key = paramKv[0];
                    String value = paramKv[1];
                    // Reached for input like a==b, whose middle piece is empty; the value then
                    // stays an empty string.
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    } else {
                        value = urlDecode(value);
                    }
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * 解码url
     */
    public static String urlDecode(String url) {
        // Decodes %XX escapes as UTF-8 and turns + into a space; a null input or a malformed
        // escape such as %G1 returns an empty string.
        String decodeUrl = "";
        try {
            if (null != url) {
                decodeUrl = URLDecoder.decode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            RouterLog.error("QYRouter", "error=" + e);
        }
        return decodeUrl;
    }

    public static Intent buildIntent(RegistryBean model, DynamicConfig dynamicConfig, Intent intent) {
        if (model != null) {
            // The maps are copied in this order, so when two maps hold the same key, or map to the
            // same intent key, the later map's value wins. dynamicConfig is dereferenced whenever
            // model is non-null.
            putMappedExtras(model.pathParams, dynamicConfig.mapping, intent);
            putMappedExtras(model.queryParams, dynamicConfig.mapping, intent);
            putMappedExtras(model.headerParams, dynamicConfig.mapping, intent);
            putMappedExtras(model.extraParams, dynamicConfig.mapping, intent);
        }

        return intent;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable, checked
        // or not, is thrown as it is. The RuntimeException return type only lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
