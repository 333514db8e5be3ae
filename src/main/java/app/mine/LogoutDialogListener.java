/*
 * Carries out logout when the confirmation dialog's right button is pressed. It clears the stored
 * user info and the login session cache, then starts the main activity; the left button does
 * nothing.
 */
package app.mine;

import app.user.UserManager;
import app.tipdialog.ConfirmDialog;
import com.iqiyi.beat.main.MainActivity;
import passport.module.UserSessionManager;

public final class LogoutDialogListener implements ConfirmDialog.ConfirmDialogListener {

    public final LogoutDialogAction dialogAction;

    public LogoutDialogListener(LogoutDialogAction logoutDialogAction) {
        this.dialogAction = logoutDialogAction;
    }

    @Override
    public void onRightClick() {
        UserManager userManager = UserManager.INSTANCE;
        // Both caches are cleared before the main activity starts, so the new screen begins from a
        // logged-out state.
        UserManager.userInfo.reset();
        UserSessionManager.INSTANCE.resetLoginCache();
        MainActivity.start(this.dialogAction.settingsFragment.requireActivity(), 0);
    }

    @Override
    public void onLeftClick() {
    }
}
