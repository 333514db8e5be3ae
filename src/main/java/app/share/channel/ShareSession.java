/*
 * Carries the channel, activity and bean of one share as final fields for code that takes a
 * DataHandler of String; it declares no methods of its own.
 */
package app.share.channel;

import android.app.Activity;

import app.share.ui.DataHandler;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareSession implements DataHandler<String> {

	public final ShareChannel shareChannel;
	public final Activity activity;
	public final ShareBean bean;

	public ShareSession(ShareChannel shareChannel, Activity activity,
			ShareBean data) {
		this.shareChannel = shareChannel;
		this.activity = activity;
		this.bean = data;
	}

}
