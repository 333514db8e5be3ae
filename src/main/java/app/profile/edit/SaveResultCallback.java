/*
 * Listens to the loading indicator and calls goNext on the fragment once the indicator has entered
 * state 2, the state that EditInfoFragment attaches after a successful save.
 */
package app.profile.edit;

import app.loading.dialog.LoadingDrawable;

public class SaveResultCallback implements LoadingDrawable.StateListener {
    public final EditInfoFragment callback;

    public SaveResultCallback(EditInfoFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onStateChanged(int lastState, int currentState, boolean isInState) {
        if (isInState && currentState == 2) {
            callback.goNext();
        }
    }
}
