/*
 * Adapts ErrorCallback results onto a ResponseListener. A token string goes to onSuccess, an error
 * goes to onFailed with its message, and an exception goes to onFailed(null); nothing happens when
 * the listener is null.
 */
package passport.module;

import app.account.flow.ErrorCallback;
import app.passport.util.ResponseListener;

/**
 * Token回调接口实现
 */

public final class TokenCallback implements ErrorCallback {
    public final ResponseListener callback;

    public TokenCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        String token = (String) o;
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    @Override
    public void onError(String code, String msg) {
        // For P01006 the code itself replaces the message, so the listener can recognise that case
        // from what onFailed receives.
        if ("P01006".equals(code)) {
            msg = code;
        }
        if (callback != null) {
            callback.onFailed(msg);
        }
    }

    @Override
    public void onException(Throwable e) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }
}
