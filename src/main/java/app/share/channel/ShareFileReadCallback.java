/*
 * Reads a downloaded image file fully into memory and passes the bytes to
 * SinaWeiboChannel.shareImage. When the download fails, it shows the channel's share failure and
 * closes the loading dialog instead.
 */
package app.share.channel;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import storage.files.FileUtils;
import app.image.loader3.LargeImageDownloader;
import app.lite.ui.PassportUtils;
import app.share.sina.log.LogUtil;
import app.share.util.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareFileReadCallback implements LargeImageDownloader.FileCallback {

	public final SinaWeiboChannel owner;
	public final Context context;
	public final ShareBean bean;

	public ShareFileReadCallback(SinaWeiboChannel owner, Context context,
			ShareBean bean) {
		this.owner = owner;
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void onFile(File file) {
		ConcurrentMap<String, ReentrantReadWriteLock> locks = FileUtils.LOCKS;
		byte[] data = null;
		if (file != null && file.exists()) {
			// The per-path read lock from FileUtils is taken before the stream opens and released
			// in finally, so a read never overlaps a writer holding the same path's write lock.
			ReentrantReadWriteLock lock = FileUtils.lockFor(file
					.getAbsolutePath());
			// The file length is cast to int to size the buffer in one piece.
			int len = (int) file.length();
			data = new byte[len];
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			try {
				lock.readLock().lock();
				fis = new FileInputStream(file);
				bis = new BufferedInputStream(fis);
				bis.read(data, 0, len);// read sync
			} catch (IOException e) {
				// A failed read discards the buffer, so shareImage then receives null.
				data = null;
			} finally {
				FileUtils.closeQuietly(bis);
				FileUtils.closeQuietly(fis);
				lock.readLock().unlock();
				FileUtils.releaseLockIfIdle(file.getAbsolutePath());
			}
		}
		// data is still null here when the file is null or missing.
		owner.shareImage(context, bean, data);
	}

	@Override
	public void onFailure() {
		owner.showShareFailure();
		String tag = ShareUtils.TAG;
		PassportUtils.dismissDialog();
		LogUtil.log("ShareWeibo-----> ", "file is not avaliable");
	}

}
