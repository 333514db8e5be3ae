/*
 * Handles the step after LoginEntryTask's phone prefetch. A successful prefetch retries
 * tryMobileLogin. A failed prefetch, or a number that tryMobileLogin rejects, dispatches the
 * other-login result with loginAction -1, an empty account and the default protocol.
 */
package app.passport.mobile;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

public class FallbackCallback extends Callback {
    public final OuterLoginHelper loginHelper;
    public final Context context;
    public final Callback callback;

    public FallbackCallback(OuterLoginHelper outerLoginHelper, Context context, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(Object obj) {
        loginHelper.dispatchOtherLogin(context, "", -1, "", callback);
    }

    @Override
    public void onSuccess(Object obj) {
        // tryMobileLogin returns false only when the masked stored phone differs from the
        // prefetched number.
        if (!loginHelper.tryMobileLogin(context, callback)) {
            loginHelper.dispatchOtherLogin(context, "", -1, "", callback);
        }
    }
}
