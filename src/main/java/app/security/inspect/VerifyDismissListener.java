/*
 * When the dialog it is attached to closes, clears the page's hidden phone number, restarts the
 * rotate animation and begins inspecting again.
 */
package app.security.inspect;

import android.content.DialogInterface;

public class VerifyDismissListener implements DialogInterface.OnDismissListener {
    public final SafetyInspectionFragment page;

    public VerifyDismissListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.page.hiddenPhoneNum = "";
        this.page.startRotateAnimation();
        this.page.startInspect();
    }
}
