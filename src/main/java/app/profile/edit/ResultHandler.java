/*
 * Forwards the end of a loading animation to the save flow: when a change finishes in state 2, the
 * save callback's listener, if set, gets onSuccess(null).
 */
package app.profile.edit;

import app.passport.util.ResponseListener;
import app.loading.dialog.LoadingDrawable;

public class ResultHandler implements LoadingDrawable.StateListener {

    public final SaveInfoCallback host;

    public ResultHandler(SaveInfoCallback callback) {
        host = callback;
    }

    @Override
    public void onStateChanged(int lastState, int newState, boolean finished) {
        if (!finished || newState != 2) {
            return;
        }
        ResponseListener callback = host.callback;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
