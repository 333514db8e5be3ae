package app.forpay.plus.contract;

import app.pay.flow2.TopBarActions;

/**
 * A fingerprint view type whose only behavior is the inherited top bar actions.
 */
public interface PlusPayFingerprintView extends TopBarActions{
}
