/*
 * Saves a bitmap into the cache directory returned by an asynchronous lookup, then sends it
 * through WeChatShareHandler.sendImage, passing the prepared message, image object and bytes along
 * unchanged. When the owner reports the saved path as supported, a second cache lookup runs
 * WxImageShareCallback instead, which copies the file and sends a share URI rather than the raw
 * path.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.share.util.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

public class WxBitmapShareCallback extends Callback {

	public final WeChatShareHandler owner;
	public final Bitmap bitmap;
	public final Context context;
	public final ShareBean bean;
	public final WXMediaMessage message;
	public final WXImageObject imageObject;
	public final byte[] imageBytes;

	public WxBitmapShareCallback(WeChatShareHandler owner, Bitmap bitmap,
			Context context, ShareBean bean, WXMediaMessage message,
			WXImageObject imageObject, byte[] imageBytes) {
		super();
		this.owner = owner;
		this.bitmap = bitmap;
		this.context = context;
		this.bean = bean;
		this.message = message;
		this.imageObject = imageObject;
		this.imageBytes = imageBytes;
	}

	@Override
	public void onFail(Object data) {
		// Failure is passed to the handler's static notifyShareFailed, and the loading dialog is
		// closed.
		WeChatShareHandler.notifyShareFailed(owner, bean);
		String tag = ShareUtils.TAG;
		PassportUtils.dismissDialog();
	}

	@Override
	public void onSuccess(Object data) {
		File cacheDir = (File) data;
		// A millisecond timestamp prefixes the name, so successive shares write separate files
		// instead of reusing one name.
		File localTemp = new File(cacheDir, System.currentTimeMillis()
				+ "_share_temp.jpg");
		String path = localTemp.getAbsolutePath();
		DeviceUtils.saveBitmapAsJpeg(path, bitmap);
		if (owner.isSupportedUrl(path)) {
			ShareUtils.getCacheDirAsync(context, new WxImageShareCallback(owner,
					path, context, bean, message, imageObject, imageBytes));
		} else {
			owner.sendImage(context, bean, message, imageObject, path,
					imageBytes);
		}
	}

}
