/*
 * Handles the challenge response. It parses code and msg from the JSON and copies them into the
 * shared PingbackState. On the success code it stores the returned challenge on the manager and
 * completes the caller's callback. Other codes go through the manager's notify helpers, and so do
 * network failures.
 */
package app.account.flow;

import org.json.JSONObject;

import app.passport.util.ResponseListener;
import app.sdk.account.util.PassportTools;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

/**
 * Keeps the last code and message in the shared PingbackState and on success saves the challenge
 * on the manager; the store argument is not used.
 */
public class ChallengeCallback implements ResponseListener {

    public final SimpleCallback callback;
    public final FingerprintManager2 manager;

    public ChallengeCallback(FingerprintManager2 manager, PingbackState store, SimpleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = PassportTools.optJsonString(json, "code");
        String msg = PassportTools.optJsonString(json, "msg");

        PingbackState store = PingbackState.instance;
        store.errorCode = code;
        store.errorInfo = msg;

        // Only the exact code A00000 takes the success branch; every other value sends a failure
        // pingback and reaches onFailure with the server's code and msg.
        if ("A00000".equals(code)) {
            PassportStatistics.reportVerifySuccess("");

            JSONObject data = PassportTools.optJsonObject(json, "data");
            String challenge = PassportTools.optJsonString(data, "challenge");

            // The challenge is written before onComplete, so the callback can already read it from
            // the manager.
            manager.challenge = challenge;

            if (callback != null) {
                callback.onComplete();
            }
        } else {
            PassportStatistics.sendVerifyFailPingback("", code, msg);
            FingerprintManager2.notifyError(manager, callback, code, msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        // The caller is cancelled first, and the raw error is then passed to reportResult.
        FingerprintManager2.notifyFailed(manager, callback);
        PassportHelper.reportResult("", error);
    }
}
