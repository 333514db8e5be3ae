/*
 * Listener for a fingerprint close request that ignores both the reply and any failure.
 */
package app.pay.presenter;

import app.net.model.ApiResponse;
import net.jalvovia.ResponseListener;

public class NoOpCallback implements ResponseListener<ApiResponse> {
    public NoOpCallback(ChallengeCallback challengeCallback) {}

    @Override
    public void onSuccess(ApiResponse result) {
        ApiResponse apiResponse = result;
    }

    @Override
    public void onFailure(Exception e) {

    }
}
