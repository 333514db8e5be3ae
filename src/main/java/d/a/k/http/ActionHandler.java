/*
 * Display hooks that take an Android Context and show either a numeric code or a text message.
 */
package d.a.k.http;

import android.content.Context;

public interface ActionHandler {
    // 显示错误码
    void showCode(Context context, int code);
    // 显示提示消息
    void showMessage(Context context, String msg);
}
