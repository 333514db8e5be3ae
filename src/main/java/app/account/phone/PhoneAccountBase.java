/*
 * Base for phone account handlers bound to a PhoneAccountActivity: subclasses supply intent
 * parsing and lifecycle hooks, and the base adds navigation that asks the activity to show
 * numbered fragments.
 */
package app.account.phone;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public abstract class PhoneAccountBase {
    /**
     * Must be set before openChangePhone or openAccountPage runs, as both dereference it.
     */
    public PhoneAccountActivity activity;
    public boolean processing;

    /**
     * Declares no methods.
     */
    public interface Listener{

    }

    public abstract int parseIntent(Intent intent);
    public abstract int checkIntent(Intent intent);
    //lifecycle
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int i, Intent intent);
    public abstract void onPause();

    /** Change of phone outside device management: the change-phone page (26). */
    public void openChangePhone() {
        activity.showFragment(26);
    }

    /** The account page of the logged-in user (14). */
    public void openAccountPage() {
        activity.showFragment(14);
    }

    /**
     * Static, so one listener is shared by every handler instance.
     */
    public static Listener listener;
}
