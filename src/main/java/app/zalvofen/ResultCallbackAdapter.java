package app.zalvofen;

import agent.response.TimedTask;
import app.passport.util.ResponseListener;

/**
 * Adapts the listener for the zalvofen activity. onCancel reports failure and execute reports
 * success, both with null.
 */
public final class ResultCallbackAdapter extends TimedTask<Object> {

    public final ResponseListener callback;

    public ResultCallbackAdapter(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onFailed(null);
        }
    }

    @Override
    public void execute() {
        callback.onSuccess(null);
    }
}
