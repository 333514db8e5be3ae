package app.forpay.plus.contract;

import api.callback.ResultCallback;

/**
 * A result callback typed to PlusPayFingerprintView, declaring no further methods.
 */
public interface PlusPayFingerprintPresenter extends ResultCallback<PlusPayFingerprintView>{
}
