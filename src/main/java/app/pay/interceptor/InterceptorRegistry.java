package app.pay.interceptor;

/**
 * 拦截器的注册与遍历接口。
 */
public interface InterceptorRegistry {

    /**
     * 获取当前的拦截器。
     */
    Interceptor current();

    /**
     * 添加拦截器。
     */
    void add(Interceptor interceptor);

    /**
     * 获取下一个拦截器。
     */
    Interceptor next();
}
