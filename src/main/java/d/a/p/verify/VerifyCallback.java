/*
 * Adapts the SimpleCallback of the env-check refresh request to a MessageCallback: completion goes
 * through callSuccess, which calls onCancel with an empty string; failure passes the server's code
 * and message to onError; cancellation reports onError with an empty code and message.
 */
package d.a.p.verify;

import app.account.flow.SimpleCallback;

public class VerifyCallback implements SimpleCallback {
    public final AccountVerifier host;
    public final MessageCallback listener;

    public VerifyCallback(AccountVerifier verifier, MessageCallback callback) {
        this.host = verifier;
        this.listener = callback;
    }

    @Override // app.account.flow.SimpleCallback
    public void onComplete() {
        AccountVerifier.callSuccess(this.host, "", this.listener);
    }

    @Override // app.account.flow.SimpleCallback
    public void onFailure(String errorCode, String errorMsg) {
        AccountVerifier.callFailure(this.host, errorCode, errorMsg, this.listener);
    }

    @Override // app.account.flow.SimpleCallback
    public void onCancel() {
        AccountVerifier.callFailure(this.host, "", "", this.listener);
    }
}
