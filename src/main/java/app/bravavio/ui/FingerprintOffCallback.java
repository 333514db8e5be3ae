/*
 * Receives the outcome of turning fingerprint login off. On complete, failure and cancel alike it
 * calls PhoneUnderLoginFragment.postAfterLoading with the fragment, its host and fingerText, but
 * only while the fragment is still added.
 */
package app.bravavio.ui;

import app.account.flow.SimpleCallback;

public class FingerprintOffCallback implements SimpleCallback {
    public final PhoneUnderLoginFragment fragment;

    public FingerprintOffCallback(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if(!fragment.isAdded()) return;
        PhoneUnderLoginFragment.postAfterLoading(fragment, fragment.host, fragment.fingerText);
    }

    @Override
    public void onFailure(String code, String msg) {
        if(!fragment.isAdded()) return;
        PhoneUnderLoginFragment.postAfterLoading(fragment, fragment.host, fragment.fingerText);
    }

    @Override
    public void onCancel() {
        if(!fragment.isAdded()) return;
        // Only the cancel path dismisses the loading indicator itself before the shared follow-up
        // step.
        fragment.host.dismissLoading();
        PhoneUnderLoginFragment.postAfterLoading(fragment, fragment.host, fragment.fingerText);
    }
}
