/*
 * Dialog button handler for backing out of a share: it closes the dialog, reports result code 3
 * with the flag true to ShareResultTransfer, then finishes the share panel of the stored activity.
 */
package app.share.channel;

import android.app.Activity;
import android.content.DialogInterface;

import app.share2.ShareBizHelper;
import app.share.launch.ShareLauncher;
import app.share.ui.ShareResultTransfer;

public class ShareCancelClickListener implements DialogInterface.OnClickListener {

	public final ShareChannel shareChannel;
	public final ShareLauncher shareHelper;
	public final Activity activity;

	public ShareCancelClickListener(ShareChannel shareChannel,
			ShareLauncher shareHelper, Activity activity) {
		super();
		this.shareChannel = shareChannel;
		this.shareHelper = shareHelper;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ShareResultTransfer.INSTANCE.reportResult(3, true);
		ShareBizHelper.finishSharePanel(activity);
	}

}
