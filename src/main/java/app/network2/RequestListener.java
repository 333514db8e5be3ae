/*
 * Receives one request's body text, or a failure code and message.
 */
package app.network2;

/**
 * 告诉用户，网络请求的结果返回
 */
public interface RequestListener {
    void onResponse(String response);
    void onFailure(int errCode, String errorInfo);
}
