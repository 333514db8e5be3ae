/*
 * Interceptor built from a core; its constructor keeps no state.
 */
package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCore;

public class ResourceInterceptor {
    public ResourceInterceptor(QYWebviewCore core) {
    }
}
