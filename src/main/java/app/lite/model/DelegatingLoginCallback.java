/*
 * Forwards each completion, failure and cancel event unchanged to the SimpleCallback given at
 * construction. A null delegate throws on the first event.
 */
package app.lite.model;

import app.account.flow.SimpleCallback;

public final class DelegatingLoginCallback
        implements SimpleCallback {
    public final SimpleCallback delegate;

    public DelegatingLoginCallback(SimpleCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }

    @Override
    public void onFailure(String code, String msg) {
        delegate.onFailure(code, msg);
    }

    @Override
    public void onCancel() {
        delegate.onCancel();
    }
}
