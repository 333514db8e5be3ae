/*
 * Mutable request description whose public fields callers set directly before passing it on.
 */
package app.passport.util;

import java.util.Map;

/**
 * HTTP请求封装类，包含请求所需的所有参数
 */
public class HttpRequest<T> {
    // 请求标签
    public String tag;

    // 请求方法（0 为 GET）
    public int method;

    // 请求URL
    public String url;

    // 请求头参数
    public Map<String, String> headers;

    // 请求参数
    public Map<String, String> params;

    // 请求体
    public Map<String, Object> body;

    public String contentType;

    /**
     * ApiProxyHandler sets this to true on every request it builds.
     */
    public boolean secure;

    /**
     * Starts false unless a caller sets it.
     */
    public boolean retryOnFailure = false;
    // 连接超时时间
    public int connectTimeout;

    // 读取超时时间
    public int readTimeout;

    // 响应监听器
    public ResponseListener listener;

    // JSON解析器
    public JsonParser parser;

    /**
     * Prints only url, headers and params, under the short labels u, h and p.
     */
    @Override
    public String toString() {
        return "HttpRequest{u='" + url + '\'' + ", h=" + headers + ", p=" + params + '}';
    }
}
