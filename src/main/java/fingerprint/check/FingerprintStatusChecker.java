/*
 * Turns the support flag passed to handleStatus into a VerifyResultCallback outcome. When
 * fingerprint is unsupported, it dispatches code 9 straight to PayManager for the callback's
 * activity. When it is supported, it posts a signed status request carrying device and client
 * identifiers and the auth type, then maps the reply. SUC00000 with data other than "true", or
 * ERR00025, gives 0. SUC00000 with data "true" gives 1. Any other code, a null response or a
 * listener failure gives -1. The callback must be a VerifyResultCallback, because every path casts
 * it.
 */
package fingerprint.check;

import app.net.callback.Observer;
import app.net.model.ApiResponse;
import app.sdk.lib.net.parser.ResponseParser;
import app.authcheck.PassportHelper;
import app.pay.api.BankApi;
import app.pay.flow2.PayManager;
import app.pay.flow2.VerifyResultCallback;
import net.jalvovia.ResponseListener;
import app.pay.net.http.request.RequestBuilder;
import net.jalvovia.request.RequestMethod;

import java.util.HashMap;

public final class FingerprintStatusChecker implements Observer {
    public final BankApi callback;

    public FingerprintStatusChecker(BankApi callback) {
        this.callback = callback;
    }

    public void handleStatus(boolean supported, int authType){
        // The cast happens before any branch, so a callback of another BankApi type fails here.
        VerifyResultCallback t = (VerifyResultCallback)callback;
        // Unsupported gets code 9 at once, and no request is sent.
        if(!supported){
            PayManager.getInstance().dispatchCode(t.activity, 9, null);
        }
        if (supported) {
            final String authTypeVal = String.valueOf(authType);
            // params mirrors the request parameters below, minus sign, and is what signParams
            // signs with the auth cookie, so the two lists must stay in step.
            HashMap<String, String> params = new HashMap<>();
            params.put("authcookie", PassportHelper.getAuthCookie());
            params.put("device_id", PassportHelper.getDeviceId());
            PassportHelper.getSdkVersion();
            params.put("version", "1.0.0");
            params.put("platform", PassportHelper.getPlatform());
            params.put("client_version", PassportHelper.getClientVersion());
            params.put("ptid", PassportHelper.getSdkAppKey());
            params.put("dfp", PassportHelper.getSdkChannel());
            params.put("agenttype", PassportHelper.getSdkIdentifier());
            params.put("authType", authTypeVal);
            RequestBuilder<ApiResponse> builder = new RequestBuilder<>();
            PassportHelper.applyDefaultTimeouts(builder);
            builder.url = "https://api.payments.example/" + "security/fingerprint/status";
            builder.param("authcookie", PassportHelper.getAuthCookie());
            builder.param("device_id", PassportHelper.getDeviceId());
            PassportHelper.getSdkVersion();
            builder.param("version", "1.0.0");
            builder.param("platform", PassportHelper.getPlatform());
            builder.param("client_version", PassportHelper.getClientVersion());
            builder.param("ptid", PassportHelper.getSdkAppKey());
            builder.param("dfp", PassportHelper.getSdkChannel());
            builder.param("agenttype", PassportHelper.getSdkIdentifier());
            builder.param("authType", authTypeVal);
            builder.param("sign", PassportHelper.signParams(params, PassportHelper.getAuthCookie()));
            builder.responseClass = ApiResponse.class;
            builder.parser = new ResponseParser();
            builder.method = RequestMethod.POST;
            builder.build().enqueue(new ResponseListener<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // The default -1 is what a null response or an unrecognized code resolves to.
                    int status = -1;
                    BankApi target;
                    if (response != null) {
                        if ("SUC00000".equals(response.code)) {
                            // Boolean.parseBoolean is true only for "true" in any letter case;
                            // null or any other text gives false and resolves to 0 at once.
                            if (!Boolean.parseBoolean(response.data)) {
                                ((VerifyResultCallback)callback).onVerifyResult(0);
                                return;
                            }

                            target = callback;
                            // Success with data "true" resolves to 1, which VerifyResultCallback
                            // turns into code 9.
                            status = 1;
                        } else {
                            // This error code resolves to 0, like a success whose data is not
                            // "true", and so opens the SMS fragment.
                            if ("ERR00025".equals(response.code)) {
                                ((VerifyResultCallback)callback).onVerifyResult(0);
                                return;
                            }

                            target = callback;
                        }
                    } else {
                        target = callback;
                    }

                    ((VerifyResultCallback)target).onVerifyResult(status);
                }

                // Any failure the listener reports resolves to -1, the same as an unknown code.
                @Override
                public void onFailure(Exception error) {
                    ((VerifyResultCallback)callback).onVerifyResult(-1);
                }
            });
        }
    }

}
