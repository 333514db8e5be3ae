package app.passport.core.callback;

import app.account.flow.StateCallback;

/**
 * The outcome of logging in (or registering) with an SMS code: onFlag with the auth cookie and
 * whether the account is new, onFailure with the server's code and message, or onCancel when
 * no answer came. The methods are StateCallback's.
 */
public interface SmsLoginCallback extends StateCallback {
}
