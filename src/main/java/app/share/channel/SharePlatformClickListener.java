/*
 * Dialog button handler that sends the user on to the chosen platform app once a share has been
 * handed off.
 */
package app.share.channel;

import android.app.Activity;
import android.content.DialogInterface;

import app.share2.ShareBizHelper;
import app.share.launch.ShareLauncher;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class SharePlatformClickListener implements DialogInterface.OnClickListener {

	public final ShareChannel shareChannel;
	public final ShareLauncher shareHelper;
	public final Activity activity;
	public final ShareBean bean;

	public SharePlatformClickListener(ShareChannel shareChannel,
			ShareLauncher shareHelper, Activity activity, ShareBean bean) {
		super();
		this.shareChannel = shareChannel;
		this.shareHelper = shareHelper;
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String channel = bean.channel;
		// bean.channel picks the app package to launch, and each launched app also counts as a
		// success. link only reports result 1, and an empty or unknown channel launches nothing.
		if (!ShareUtils.isEmptyString(channel)) {
			switch (channel) {
			case "wechat":
			case "wechatpyq":
				shareHelper.launchApp(activity, "com.tencent.mm");
				shareHelper.reportSuccess();
				break;
			case "qq":
			case "qqsp":
				shareHelper.launchApp(activity, "com.tencent.mobileqq");
				shareHelper.reportSuccess();
				break;
			case "zfb":
				shareHelper.launchApp(activity, "com.eg.android.AlipayGphone");
				shareHelper.reportSuccess();
				break;
			case "link":
				ShareResultTransfer.INSTANCE.reportResult(1, true);
				break;
			case "xlwb":
				shareHelper.launchApp(activity, "com.sina.weibo");
				shareHelper.reportSuccess();
				break;
			default:
				break;
			}
		}
		// Whatever the channel, the share panel is finished after the dialog closes, and a click
		// pingback carrying the bean's blockCode is sent.
		ShareBizHelper.finishSharePanel(activity);
		ShareBizHelper.sendClickPingback("20", bean.blockCode, "share_block_code", "share_code");
	}

}
