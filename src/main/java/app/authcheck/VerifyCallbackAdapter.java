/*
 * Wraps a ResponseListener as a VerifyCallBack; the constructor only stores the listener in a
 * final field.
 */
package app.authcheck;

import app.passport.util.ResponseListener;
import com.iqiyi.qyverificationcenter.interfaces.VerifyCallBack;

public final class VerifyCallbackAdapter implements VerifyCallBack {
    public final ResponseListener loginRequest;

    public VerifyCallbackAdapter(ResponseListener loginRequest2) {
        this.loginRequest = loginRequest2;
    }
}
