/*
 * Image-loader callback for SinaWeiboChannel. A loaded bitmap is compressed into the bean's
 * imageData before the share starts, and a failed load shows the share failure and closes the
 * loading dialog.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.image.ImageLoadCallback;
import app.lite.ui.PassportUtils;
import app.share.sina.log.LogUtil;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;

public class ShareImageLoadCallback implements ImageLoadCallback {

	public final SinaWeiboChannel owner;
	public final ShareBean bean;
	public final Context context;

	public ShareImageLoadCallback(SinaWeiboChannel owner, ShareBean bean,
			Context context) {
		this.owner = owner;
		this.bean = bean;
		this.context = context;
	}

	@Override
	public void onImageReady(String path, Bitmap bitmap) {
		// The bitmap is recompressed with the same 450.0 figure that shareImage uses on Android Q
		// and above, so the bytes go out on the bean rather than as a file.
		byte[] textContent = ShareUtils.compressBitmap(bitmap, 450.0);
		bean.imageData = textContent;
		PassportUtils.dismissDialog();
		owner.startShare(context, bean, null);
		ShareResultTransfer.INSTANCE.shareBean = bean;
	}

	@Override
	public void onImageFailed(String path) {
		owner.showShareFailure();
		String tag = ShareUtils.TAG;
		PassportUtils.dismissDialog();
		LogUtil.log("ShareWeibo-----> ", "file is not avaliable");
	}

}
