/*
 * Final step of a bitmap share through WeChatShareHandler: once the cache directory arrives, it
 * copies the saved image at filePath into it under the same file name and sends the result.
 */
package app.share.channel;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import app.share2.ShareHelper;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

public class WxImageShareCallback extends Callback {

	public final WeChatShareHandler owner;
	public final String filePath;
	public final Context context;
	public final ShareBean bean;
	public final WXMediaMessage message;
	public final WXImageObject imageObject;
	public final byte[] imageBytes;

	public WxImageShareCallback(WeChatShareHandler owner, String filePath,
			Context context, ShareBean bean, WXMediaMessage message,
			WXImageObject imageObject, byte[] imageBytes) {
		super();
		this.owner = owner;
		this.filePath = filePath;
		this.context = context;
		this.bean = bean;
		this.message = message;
		this.imageObject = imageObject;
		this.imageBytes = imageBytes;
	}

	@Override
	public void onSuccess(Object data) {
		File cacheDir = (File) data;
		File sourceFile = new File(filePath);
		File dstFile = new File(cacheDir, sourceFile.getName());
		ShareHelper.copyFile(sourceFile, dstFile);
		// ShareHelper turns the copy into a share URI, and sendImage receives that URI where
		// WxBitmapShareCallback would otherwise pass the plain path. message, imageObject and
		// imageBytes pass through untouched.
		String fileUri = ShareHelper.getShareFileUri(context, dstFile);
		owner.sendImage(context, bean, message, imageObject, fileUri, imageBytes);
	}

}
