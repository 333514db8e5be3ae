package org.velreren.video.router.router;

import android.content.Context;

import androidx.annotation.Keep;

import app.common.module.router.intent.BaseRouteIntent;

/**
 * 路由跳转拦截器
 */
@Keep
public interface IRouteInterceptor {
    /**
     * 是否拦截此次跳转
     *
     * @param from  源
     * @param intent QYIntent
     * @return 是否拦截
     */
    boolean interceptor(Context from, BaseRouteIntent intent);
}
