/*
 * Verification callback that, on either cancel or error, restarts the page's inspection and
 * schedules a DelayedCheckTask three seconds later; only the cancel path first records the hidden
 * phone number on the page.
 */
package app.security.inspect;

import android.os.Handler;

import d.a.p.verify.MessageCallback;

public class DelayedRefreshListener implements MessageCallback {
    public final SafetyInspectionFragment page;

    public DelayedRefreshListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onCancel(String hiddenPhone) {
        this.page.hiddenPhoneNum = hiddenPhone;
        this.page.startInspect();
        new Handler().postDelayed(new DelayedCheckTask(this.page), 3000L);
    }

    @Override
    public void onError(String code, String msg) {
        this.page.startInspect();
        new Handler().postDelayed(new DelayedCheckTask(this.page), 3000L);
    }
}
