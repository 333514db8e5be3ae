/*
 * Accepts input counts and ignores them; the fragment argument is not kept.
 */
package app.pay.bindphone.ui;

import pay.support.util.IntCallback;

public class NoopInputListener implements IntCallback {
    public NoopInputListener(VerifyBankCardFragment fragment) {
    }
    @Override
    public void onInput(int count) {
    }
}
