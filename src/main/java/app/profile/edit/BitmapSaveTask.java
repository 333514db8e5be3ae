/*
 * Re-encodes the avatar file in place as a downsampled JPEG at quality 100, then moves to the UI
 * thread to upload it. The new bytes go to a .tmp sibling that replaces the original only after a
 * complete write. The upload still runs when decoding fails, using the untouched file.
 */
package app.profile.edit;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;

/**
 * 将图片解码,并保存到原路径
 */
public class BitmapSaveTask implements Runnable {

  public final AvatarEditor target;

  public BitmapSaveTask(AvatarEditor target) {
    this.target = target;
  }

  @Override
  public void run() {
    // Without an activity there is no UI thread to post the upload to, so nothing is done.
    if (target.activity == null) {
      return;
    }
    Bitmap bitmap = PhotoUtils.decodeSampledBitmap(target.avatarPath);
    if (bitmap != null) {
      String path = target.avatarPath;
      File file = new File(path);
      File tmp = new File(path + ".tmp");
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      FileOutputStream fos = null;
      boolean written = false;
      try {
        fos = new FileOutputStream(tmp);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        fos.write(baos.toByteArray());
        fos.flush();
        written = true;
      } catch (IOException e) {
        PassportHelper.logPassport("PsdkFileUtils", e.getMessage());
      } finally {
        if (fos != null) {
          PsdkUtils.closeQuietly(fos);
        }
      }
      // The original is only replaced once the recompressed image was written completely.
      if (!written || !tmp.renameTo(file)) {
        tmp.delete();
      }
      // The decoded copy is freed once it has been written or dropped.
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
    //主线程执行，压缩完成后上传
    target.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only fragment types 0 and 1 upload; other types just get the file rewritten.
        if (target.fragmentType == 0
            || target.fragmentType == 1) {
          target.presenter.showContent();
          target.uploadAvatarFile(target.avatarPath);
        }
      }
    });
  }
}
