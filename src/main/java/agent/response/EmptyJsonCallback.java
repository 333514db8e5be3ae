/*
 * Accepts a response and acts on neither outcome; the success path only casts the result to
 * JSONObject.
 */
package agent.response;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

public class EmptyJsonCallback implements ResponseListener {
    public EmptyJsonCallback(VerificationManager manager) {

    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
    }

    @Override
    public void onFailed(Object result) {

    }
}
