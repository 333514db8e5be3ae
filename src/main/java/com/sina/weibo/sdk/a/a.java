/*
 * Keeps one shared instance whose c string caches a value delivered by WeiboSsoSdk callbacks. The
 * static a(Context, String) builds an SsoRequest from the application context and app key. Under a
 * lock on WeiboSsoSdk.class it stores a clone in WeiboSsoSdk.f only if the request is valid and f
 * is still null, so only the first successful call's request takes effect. b(Context, String) and
 * c(Context, String) both run that setup and then register a handler that writes a non-null
 * result's a into c.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

import com.weibo.ssosdk.WeiboSsoSdk;

import app.weibo.sso.SsoRequest;
import app.weibo.sso.SsoResultHandler;

public final class a {

    /**
     * Starts empty and is replaced only by callback results.
     */
    public String c = "";

    public static void a(Context context, String appKey) {
        SsoRequest ssoRequest = new SsoRequest();
        ssoRequest.context = context.getApplicationContext().getApplicationContext();
        ssoRequest.appKey = appKey;
        ssoRequest.sourceId = "1478195010";
        ssoRequest.version = "1000_0001";
        WeiboSsoSdk sdk = WeiboSsoSdk.e_3;
        // 只在尚未保存配置时保存一份副本
        synchronized (WeiboSsoSdk.class) {
            if (ssoRequest.isValid() && WeiboSsoSdk.f == null) {
                Context savedContext = (WeiboSsoSdk.f = (SsoRequest) ssoRequest.clone()).context;
            }
        }
    }

    /**
     * Always returns the same instance, the one held in a_2.
     */
    public static synchronized a b() {
        return a_2.c();
    }

    public final synchronized void b(Context context, String appKey) {
        a(context, appKey);
        try {
            WeiboSsoSdk.d().f(new SsoResultHandler() {
                @Override
                public final void handler(WeiboSsoSdk.e result) {
                    if (result != null) {
                        try {
                            a.this.c = result.a;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String c(Context context, String appKey) {
        a(context, appKey);
        try {
            WeiboSsoSdk.d().f(new SsoResultHandler() {
                @Override
                public final void handler(WeiboSsoSdk.e result) {
                    if (result != null) {
                        try {
                            a.this.c = result.a;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the handler has not run by the time this returns, the caller gets the previous value,
        // which is empty before any result has arrived.
        return c;
    }

    /**
     * Initialization-on-demand holder idiom
     */
    public static final class a_2 {

        private static final a e = new a();

        public static a c() {
            return e;
        }
    }
}
