package net.jalvovia;

/**
 * 拦截器接口
 */
public interface Interceptor {
}
