/*
 * Controller for the retry popup. cancel does nothing, and dismiss requests the floating-window
 * permission again with the stored context, beat list and index.
 */
package app.player;

import android.content.Context;

import java.util.List;

import app.util.AppUtils;

public final class FloatRetryAction implements PopupController {
    public final Context context;

    public final List beatList;

    public final int index;

    public FloatRetryAction(Context context, List dataArray, int index) {
        this.context = context;
        this.beatList = dataArray;
        this.index = index;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {
        AppUtils.requestFloatPermission(this, context, beatList, index);
    }
}
