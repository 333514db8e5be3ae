package app.bankcard.pay;

import app.net.model.ApiResponse;
import net.jalvovia.ResponseListener;

/**
 * Ignores the result of the fingerprint close request.
 */
public class UafSilentCallback implements ResponseListener<ApiResponse> {

    public UafSilentCallback(UafChallengeCallback presenter) {}

    @Override
    public void onSuccess(ApiResponse response) {}

    @Override
    public void onFailure(Exception error) {}
}
