/*
 * Receives the outcome of the cloud config request: errors are only logged, and a successful
 * KeyConfig is stored in the shared CoroutineUtils.keyConfig field.
 */
package app.network2;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.common.util.CoroutineUtils;

/**
 * 云控的返回结果
 */
public final class CloudConfigCallback implements ResultCallback {


    @Override
    public void onError(String message) {
        FpDebugLog.log(message);
    }

    @Override
    public void onSuccess(Object result) {
        CoroutineUtils.keyConfig = (KeyConfig) result;
    }

}
