/*
 * Receives the cache directory from an asynchronous lookup and copies the file at filePath into it
 * under the same name.
 */
package app.share.channel;

import android.content.Context;

import java.io.File;

import app.share2.ShareHelper;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

public class ShareFileCopyCallback extends Callback {

	public final WeChatShareHandler owner;
	public final String filePath;
	public final Context context;
	public final ShareBean bean;

	public ShareFileCopyCallback(WeChatShareHandler owner, String filePath,
			Context context, ShareBean bean) {
		super();
		this.owner = owner;
		this.filePath = filePath;
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void onSuccess(Object data) {
		File cacheDir = (File) data;
		File sourceFile = new File(filePath);
		File dstFile = new File(cacheDir, sourceFile.getName());
		// The share goes out as a URI for the copy, not the source path, and owner.shareEmoji
		// receives that URI.
		ShareHelper.copyFile(sourceFile, dstFile);
		String fileUri = ShareHelper.getShareFileUri(context, dstFile);
		owner.shareEmoji(context, bean, fileUri);
	}

}
