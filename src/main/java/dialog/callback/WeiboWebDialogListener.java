package dialog.callback;

import android.app.Activity;
import android.content.DialogInterface;

import psdk.v.OWV;

/**
 * After the alert about the Weibo SDK sign-in ("next logic"), signs in through the Weibo web page
 * instead when the alert is closed.
 */
public class WeiboWebDialogListener implements DialogInterface.OnDismissListener {
    public final OWV owner;
    public final Activity activity;

    public WeiboWebDialogListener(OWV owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.loginBySns(activity, 3);
    }
}
