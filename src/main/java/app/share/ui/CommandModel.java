/*
 * Handles the response to a request for a share command word. On a success status it builds the
 * word and copies it to the clipboard. It then falls back to a plain share, reports a link share
 * as done, or shows a dialog that leads on to the target platform. On any other status, or when
 * the request fails, it closes the progress dialog and falls back to the channel's plain share.
 * The handler it was built with is read as a ShareSession to get the channel, activity and bean.
 */
package app.share.ui;


import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import app.device.util.DeviceUtils;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.share2.ShareBizHelper;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.launch.ShareLauncher;
import app.share.channel.ShareSession;
import app.share.channel.ShareChannel;
import app.share.channel.SharePlatformClickListener;
import app.share.channel.ShareCancelClickListener;
import app.share.util.ShareUtils;
import app.ui.dialog3.CancelConfirmDialog;
import net.jalvovia.ResponseListener;

import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

public class CommandModel implements ResponseListener {
    public final String commandTemplate;
    /**
     * Cast to ShareSession in each callback to reach the channel, activity and bean of the share
     * in progress.
     */
    public final DataHandler callback;
    /**
     * handler must be a ShareSession; the callbacks cast it without checking.
     */
    public CommandModel(app.share.ui.ShareSession request, String template, DataHandler handler) {
        this.commandTemplate = template;
        this.callback = handler;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        DebugLog.debug("ShareCommandModel: ", "generateCommandWord response is : " + json);
        String status = DeviceUtils.getJsonString(json, "code");
        String message = DeviceUtils.getJsonString(json, "msg");
        // Only the status string A00000 counts as success. Any other value, including a missing
        // code, takes the fallback share in the else branch.
        if ("A00000".equals(status)) {
            JSONObject dataObj = (json == null || StringUtils.isEmpty("data")) ? null : json.optJSONObject("data");
            String icode = DeviceUtils.getJsonString(dataObj, "icode");
            String code = icode;
            if (!ShareUtils.isEmpty(commandTemplate)) {
                // Each "$$" in the template is replaced by the icode. For example, template "copy
                // $$ now" with icode "ab12" gives "copy ab12 now". With an empty template the bare
                // icode is used.
                code = commandTemplate.replace("$$", icode);
            }
            ShareSession handler = (ShareSession) callback;
            // The progress dialog is closed before the activity check, so it closes even when the
            // activity is finishing.
            PassportUtils.dismissDialog();
            ShareChannel channel = handler.shareChannel;
            Activity activity = handler.activity;
            ShareBean shareBean = handler.bean;
            // With a null or finishing activity the clipboard and dialog work is skipped entirely,
            // and no result is reported.
            if (activity != null && !activity.isFinishing()) {
                ShareLauncher launcher = new ShareLauncher();
                // Put the command word on the clipboard so it can be pasted in the target app
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("label", code);
                boolean hasPrimaryClip;
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    // Reading hasPrimaryClip after setting it confirms that the copy took effect.
                    // A null clipboard service counts as a failed copy.
                    hasPrimaryClip = clipboard.hasPrimaryClip();
                } else {
                    hasPrimaryClip = false;
                }
                LogUtil.log("AbsSharePlatform", "copy command result is : " + hasPrimaryClip);
                if (!hasPrimaryClip) {
                    // If the copy did not hold, the channel shares the bean normally instead of
                    // relying on a pasted command.
                    channel.share(activity, shareBean);
                } else if ("link".equals(shareBean.platform)) {
                    ToastHelper.showToast(QyContext.getAppContext(), activity.getString(R.string.copy_success));
                    ShareResultTransfer.INSTANCE.reportResult(1, true);
                    ShareBizHelper.finishSharePanel(activity);
                } else {
                    // For other platforms the positive button names the target platform and
                    // continues to it through SharePlatformClickListener. Cancel goes through
                    // ShareCancelClickListener, and both listeners share the same launcher.
                    String positiveText = activity.getString(R.string.share_to_paste,
                            ShareUtils.getPlatformName(activity, shareBean));
                    CancelConfirmDialog.CancelConfirmDialogBuilder builder = new CancelConfirmDialog.CancelConfirmDialogBuilder(activity);
                    builder.titleText = activity.getString(R.string.share_command_already_paste);
                    builder.messageText = code;
                    // The plain (not emotional) layout.
                    builder.emotionalStyle = false;
                    SharePlatformClickListener pasteListener =
                            new SharePlatformClickListener(channel, launcher, activity, shareBean);
                    builder.positiveText = positiveText;
                    builder.positiveListener = pasteListener;
                    builder.positiveTextColor = ContextCompat.getColor(activity, R.color.base_green2_CLR);
                    builder.setNegativeButtonText(activity.getString(R.string.share_cancel),
                            new ShareCancelClickListener(channel, launcher, activity));
                    Dialog dialog = (CancelConfirmDialog) builder.create();
                    // With both flags off, neither back nor a touch outside closes the dialog, so
                    // the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Sends a pingback for this page recording that the command dialog was shown.
                    ShareBizHelper.sendClickPingback("21", shareBean.rpage, "share_block_code", "");
                }
            }
        } else {
            // A non-success status falls back to the plain share of the same channel, activity and
            // bean.
            DataHandler dh = callback;
            if (dh != null) {
                ShareSession handler = (ShareSession) dh;
                PassportUtils.dismissDialog();
                handler.shareChannel.share(handler.activity, handler.bean);
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failed request takes the same fallback as a non-success status, after the exception is
        // reported.
        PassportUtils.reportException(e);
        DebugLog.debug("ShareCommandModel: ", "onErrorResponse");
        DataHandler dh = callback;
        if (dh != null) {
            ShareSession handler = (ShareSession) dh;
            PassportUtils.dismissDialog();
            handler.shareChannel.share(handler.activity, handler.bean);
        }
    }
}
