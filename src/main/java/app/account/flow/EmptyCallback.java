/*
 * Accepts a response but calls no callback on success or on failure; the manager passed in is not
 * kept.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

public class EmptyCallback implements ResponseListener {

    public EmptyCallback(FingerprintManager2 manager) {
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
    }

    @Override
    public void onFailed(Object error) {
    }
}
