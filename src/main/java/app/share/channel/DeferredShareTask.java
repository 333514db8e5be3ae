/*
 * Wraps a clipboard copy of the bean's linkUrl as a Runnable, holding the handler, context and
 * bean until run calls owner.copyToClipboard.
 */
package app.share.channel;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class DeferredShareTask implements Runnable {
	public final LinkShareHandler owner;
	public final Context context;
	public final ShareBean bean;

	public DeferredShareTask(LinkShareHandler owner, Context context,
			ShareBean bean) {
		this.owner = owner;
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void run() {
		owner.copyToClipboard(context, bean, bean.linkUrl);
	}

}
