/*
 * Works out the app's region mode and turns it into a short area code. getAreaModeInstance fills
 * the shared static areaMode once. It either parses JSON stored under "area_mode" in preferences
 * or asks QyContextProvider.e for "areamode", and builds a default from AreaMode.Builder when
 * neither gives a mode. getAreaCode and isTaiwan both read that shared instance, and isTaiwan also
 * caches the package name.
 */
package app.area;

import android.content.Context;
import android.text.TextUtils;

import app.util5.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.provider.QyContextProvider;

import app.common.SharedPrefs;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.secure.store.ClientInfo;

public class AreaHelper {
    public static AreaMode areaMode = null;


    public static AreaMode loadAreaMode(Context context) {
        // A missing key yields an empty string, which skips parsing and goes straight to the
        // default mode.
        String areaModeJson = SharedPrefs.getInstance(context, "default_sharePreference").getString("area_mode", "");
        if (!TextUtils.isEmpty(areaModeJson)) {
            try {
                return new AreaMode(new JSONObject(areaModeJson));
            } catch (JSONException e) {
                // Malformed stored JSON is only printed, then falls through to the same default as
                // a missing value.
                e.printStackTrace();
            }
        }

        AreaMode.Builder builder = new AreaMode.Builder();
        return new AreaMode(builder, null);
    }

    /**
     * With mode language on, the result is the default language code, or empty when none is set.
     * Otherwise area "cn" gives "cn_s", area "tw" outside com.velreren.video gives "tw_t", and any
     * other area gives "cn_t".
     */
    public static String getAreaCode() {
        if (ClientInfo.useModeLanguage()) {
            AreaMode.Lang defaultLang = getAreaModeInstance().defaultLanguage;
            return defaultLang != null ? defaultLang.code : "";
        }
        String area = getAreaModeInstance().area;
        boolean isT = isTaiwan();
        boolean isCN = "cn".equals(area);

        if (isT) {
            return isCN ? "tw_s" : "tw_t";
        } else {
            return isCN ? "cn_s" : "cn_t";
        }
    }

    /**
     * Stays empty while QyContext.g() is null, so each isTaiwan call retries the lookup until a
     * package name is found.
     */
    public static String cachedPackage = "";

    public static boolean isTaiwan() {
        if (StringUtils.isEmpty(cachedPackage)) {
            if (QyContext.g() != null) {
                cachedPackage = QyContext.g().getPackageName();
            }
        }
        if (cachedPackage.equals("com.velreren.video") || StringUtils.isEmpty(cachedPackage)) {
            return false;
        }

        return "tw".equals(getAreaModeInstance().area);
    }

    public static AreaMode getAreaModeInstance() {
        // The field is read once into a local, so an already loaded mode is returned without
        // taking the lock.
        AreaMode AreaMode = areaMode;
        if (AreaMode == null) {
            synchronized (AreaHelper.class) {

                Context context = QyContext.g();

                /*   检索获得  */
                if (QyContext.q(context)) {
                    // When QyContext.q(context) is true the mode comes straight from preferences;
                    // storing it in the static field sends later calls down the fast path.
                    AreaMode = loadAreaMode(context);
                    areaMode = AreaMode;
                } else {
                    QyContext.s(context);

                    // The provider answer is cast to AreaMode; a null answer falls back to
                    // preferences or the default.
                    areaMode = (AreaMode) QyContextProvider.e(context,
                            "areamode");
                    AreaMode = areaMode;
                    if (AreaMode == null) {
                        AreaMode = loadAreaMode(context);
                        areaMode = AreaMode;
                    }
                }

                return areaMode;
            }
        }

        return AreaMode;
    }

}
