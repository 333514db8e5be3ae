/*
 * Channel that accepts every bean and whose share does nothing, so picking it starts no share.
 */
package app.share.channel;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class PassThroughChannel extends ShareChannel {

	@Override
	public boolean canShare(Context context, ShareBean bean) {
		return true;
	}

	@Override
	public void share(Context context, ShareBean bean) {
	}

}
