package app.beat.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import app.authcheck.PassportHelper;
import app.core.AppHolder;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the beat API's common headers to each request: the signed-in user's cookie (none while
 * signed out), the platform and the app's version (the version check reads it from here).
 */
public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String cookie = PassportHelper.getAuthCookie();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("authcookie", cookie);
        }
        builder.header("platform", "android");
        builder.header("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        String version = appVersion();
        if (version != null) {
            builder.header("appVersion", version);
        }
        return chain.proceed(builder.build());
    }

    private static String appVersion() {
        Application app = AppHolder.application;
        if (app == null) {
            return null;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
