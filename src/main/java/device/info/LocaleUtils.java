/*
 * Tracks the device locale. getLocale returns the first system default locale and turns to the
 * resources' Configuration only when that default is null. LocaleChangeReceiver runs getLocale on
 * each locale-change broadcast and stores the result in the shared static field, keeping only
 * language and country.
 */
package device.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import app.debuglog.DebugLog;

public class LocaleUtils {
    /**
     * Set by LocaleChangeReceiver from getLocale, holding only language and country.
     */
    public static Locale locale;
    public static volatile boolean receiverRegistered = false;
    public static class LocaleChangeReceiver extends BroadcastReceiver {
        public LocaleChangeReceiver() {
        }
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any other action, or a null intent, leaves locale unchanged.
            if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                return;
            }
            final Locale currentLocale = getLocale(context);
            if (currentLocale != null) {
                currentLocale.getLanguage();
                // Rebuilding from language and country drops script and variant, e.g. a locale
                // with language "sr", country "RS" and script "Latn" is stored as sr_RS.
                locale = new Locale(currentLocale.getLanguage(), currentLocale.getCountry());
            }
        }
    }
    /**
     * 获取当前locale，默认locale为空时从configuration中获取
     */
    public static Locale getLocale(Context context) {
        final Locale defaultLocale;
        final String remind;
        final int version = Build.VERSION.SDK_INT;
        // From API 24 the first entry of the default LocaleList wins; an empty list, or an older
        // version, uses Locale.getDefault.
        if (version >= Build.VERSION_CODES.N) {
            final LocaleList localeList = LocaleList.getDefault();
            if (localeList == null || localeList.isEmpty()) {
                defaultLocale = Locale.getDefault();
                remind = "get locale from default locale above N";
            } else {
                defaultLocale = localeList.get(0);
                remind = "get locale from default locale list";
            }
        } else {
            defaultLocale = Locale.getDefault();
            remind = "get locale from default locale below N";
        }
        DebugLog.infoObject("LocaleUtils", remind);
        if (defaultLocale != null) {
            return defaultLocale;
        }
        // Missing resources or configuration return null; otherwise the configuration's first
        // locale, or its locale field, is returned as is.
        if (context.getResources() == null || context.getResources().getConfiguration() == null) {
            return null;
        }
        final Locale configurationLocale;
        final String configurationLocalRemind;
        final Configuration configuration = context.getResources().getConfiguration();
        if (version >= Build.VERSION_CODES.N) {
            final LocaleList configurationLocalList = configuration.getLocales();
            if (configurationLocalList == null || configurationLocalList.isEmpty()) {
                configurationLocale = configuration.locale;
                configurationLocalRemind = "get locale from configuration local above N";
            } else {
                configurationLocale = configurationLocalList.get(0);
                configurationLocalRemind = "get locale from configuration local list";
            }
        } else {
            configurationLocale = configuration.locale;
            configurationLocalRemind = "get locale from configuration local below N";
        }
        DebugLog.infoObject("LocaleUtils", configurationLocalRemind);
        return configurationLocale;
    }
}
