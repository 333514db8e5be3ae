/*
 * Runs on the share thread, posted by ShortcutCheckTask, to see whether the launcher actually
 * pinned the shortcut whose id is shortcutId. A pinned shortcut gets a success toast, closes the
 * share panel and reports "desktop_success". Otherwise, on the UI thread, it shows the permission
 * prompt wired to the deny, grant and dismiss listeners, unless the prompt was handled before, in
 * which case it just ends the share.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.iqiyi.beat.R;

import org.velreren.context.QyContext;

import app.lite.ui.PassportUtils;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.util.ShareUtils;
import app.ui.dialog3.AlertDialog2;
import app.ui.dialog3.CancelConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;

public class PinnedShortcutTask implements Runnable {

    public final ShortcutShareHandler owner;
    public final Activity activity;
    public final String shortcutId;

    @Override
    public void run() {
        Context context = activity;
        String id = shortcutId;
        boolean isPinned = false;
        // Below API 26 there is no ShortcutManager to query, so isPinned stays false and the flow
        // always takes the not-pinned branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager scm = context.getSystemService(ShortcutManager.class);
            if (scm != null) {
                // Matches by id; createShortcut uses the label as the id, and both receive the
                // same owner.shortcutName.
                for (ShortcutInfo info : scm.getPinnedShortcuts()) {
                    if (info.getId().equals(id)) {
                        isPinned = true;
                    }
                }
            }
        }
        if (isPinned) {
            // The toast is posted to the UI thread because this task runs on the share thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToastRes(QyContext.getAppContext(), R.string.share_creat_shortcut_success);
                }
            });
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
            ShareHelper.reportShareEvent("", "desktop_success", "", "21", "");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is written only by AuthorityGrantListener, so until the user taps
                    // the grant button the prompt reappears on every failed check.
                    if (!PassportUtils.getBooleanPreference(activity, "has_show_authority_dialog", false)) {
                        // A finished activity cannot host the dialog, so the share is ended here
                        // instead.
                        if (!ShareUtils.isActivityAlive(activity)) {
                            ShareBizHelper.finishSharePanel(activity);
                            ShareBizHelper.markShareFinished();
                            LogUtil.log("ShareShortcut----->", "current activity is not exist, so return");
                            return;
                        }
                        CancelConfirmDialog.CancelConfirmDialogBuilder builder =
                                new CancelConfirmDialog.CancelConfirmDialogBuilder(activity);
                        builder.setMessage(R.string.share_first_dialog_content);
                        // The result of setNegativeButtonRes is cast to
                        // AlertDialog2.AlertDialogBuilder so the button names and dismiss listener
                        // can be set on it.
                        AlertDialog2.AlertDialogBuilder dialogBuilder = (AlertDialog2.AlertDialogBuilder)
                                builder.setNegativeButtonRes(R.string.share_cancel, new AuthorityDenyListener(owner));
                        dialogBuilder.cancelButtonName = "base_view_alert_n2_cancel_black";
                        dialogBuilder.setPositiveButton(R.string.share_authority, new AuthorityGrantListener(owner, activity));
                        dialogBuilder.confirmButtonName = "base_view_alert_n2_confirm_green";
                        // Ends the share however the dialog closes, including after either button
                        // dismisses it.
                        dialogBuilder.dismissListener = new AuthorityDismissListener(owner, activity);
                        dialogBuilder.show();
                        ShareHelper.reportShareEvent("", "desktop_authority", "", "21", "");
                    } else {
                        // Prompt already handled: no dialog, just end the share.
                        ShareBizHelper.finishSharePanel(activity);
                        ShareBizHelper.markShareFinished();
                    }
                }
            });
        }
    }

    public PinnedShortcutTask(ShortcutShareHandler owner, Activity activity, String shortcutId) {
        this.owner = owner;
        this.activity = activity;
        this.shortcutId = shortcutId;
    }
}
