package app.share.channel;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * 每个ShareChannel都是无状态的
 * 
 */
public abstract class ShareChannel {

	/**
	 * 判断bean参数对 shareType所代表的分享方式是否支持
	 * 
	 * @return 分享参数bean中的必备参数有值返回true, 否则返回false
	 */
	public abstract boolean canShare(Context context, ShareBean bean);

	/**
	 * 分享
	 */
	public abstract void share(Context context, ShareBean bean);

}
