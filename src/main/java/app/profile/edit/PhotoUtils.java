/*
 * Static helpers for the avatar and birthday flows: picking and clearing a picture folder, making
 * file URIs and granting them to other apps, resetting EXIF orientation, downsampling and
 * recompressing bitmaps, writing images to disk, turning yyyy-MM-dd text into epoch seconds and
 * mapping a month and day to a constellation name. Folder choice is shared: external pictures
 * storage when mounted, otherwise the app cache, so clearPictureDir looks in the folder
 * obtainImageSavePath picks for the same name.
 */
package app.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.iqiyi.beat.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.prefs.StorageUtils;
import app.util5.StringUtils;

public class PhotoUtils {
  public static boolean enabled = true;

  /**
   * Returns false for a null URI or a missing path. Otherwise it returns true unless the path is a
   * regular file of length zero, so an existing directory counts as non-empty because size stays
   * -1.
   */
  public static boolean isUriFileNonEmpty(Uri imageUri) {
    if (imageUri == null) {
      return false;
    }
    File file = new File(imageUri.getPath());
    if (!file.exists()) {
      return false;
    }
    long size = -1;
    final String src = imageUri.getPath();
    // check null or empty
    if (!TextUtils.isEmpty(src)) {
      File frame = new File(src);
      if (frame.exists() && frame.isFile()) {
        size = frame.length();
      }
    }
    return size != 0;
  }

  /**
   * Reads the EXIF orientation tag and, when it is not normal, sets it to normal and saves it to
   * the file. An empty path or an IOException is only logged.
   */
  public static void fixExifOrientation(String path) {
    if (StringUtils.isEmpty(path)) {
      PassportHelper.logPassport("EditInfoUtils", "local path is null");
      return;
    }
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      //1:OK;3:rotate 180;6:顺时针旋转90°；8:逆时针90°
      int x = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      // Only the tag is rewritten; the pixel data itself is not rotated.
      if (x != ExifInterface.ORIENTATION_NORMAL) {
        exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
        exifInterface.saveAttributes();
        PassportHelper.logPassport("checkPicture", "reset orientation normal");
      }
    } catch (IOException e) {
      PassportHelper.logFormat("checkPicture:%s", e.getMessage());
    }
  }

  /**
   * 清除文件夹
   */
  public static void clearPictureDir(Context context, String dirName) {
    File LifePhotoDir;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      LifePhotoDir = new File(StorageUtils.getDirectory(context, Environment.DIRECTORY_PICTURES), dirName);
    } else {
      LifePhotoDir = new File(context.getCacheDir(), dirName);
    }
    if (!LifePhotoDir.exists()) {
      return;
    }
    File[] files = LifePhotoDir.listFiles();
    if (files != null && files.length > 0) {
      // Only direct children are deleted. Each result is logged, and a failed delete does not stop
      // the loop.
      for (File file : files) {
        if (file.exists()) {
          boolean result = file.delete();
          PassportHelper.logFormat("delete file %s,%s", file.getName(), result);
        }
      }
    }
  }

  /**
   * Re-encodes as JPEG, lowering quality by 10 from 100 while the output is above 100 KB. Because
   * the KB count is truncated, anything under 101 KB passes. The input bitmap is recycled even on
   * error, so callers must not use it afterwards.
   */
  public static Bitmap compressBitmap(Bitmap image) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    int options = 100;
    try {
      // For example, 300 KB at quality 100 is re-encoded at 100, 90, 80 and so on until the size
      // fits. After the quality-0 try, options becomes -10 and the loop ends.
      while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
        baos.reset();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        options -= 10;
      }
      ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
      return BitmapFactory.decodeStream(in, null, null);
    } finally {
      image.recycle();
      try {
        baos.close();
      } catch (IOException e) {
        PassportHelper.logPassport("EditInfoUtils", e.toString());
      }
    }
  }

  /**
   * Parses local-time yyyy-MM-dd text into epoch seconds. Empty input gives 0, and unparsable
   * input falls back to the current time.
   */
  public static long convertDateToTimestamp(String dateString) {
    if (StringUtils.isEmpty(dateString)) {
      return 0;
    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date date = new Date();
    try {
      date = format.parse(dateString);
    } catch (ParseException e) {
      PassportHelper.logFormat("convertDateToTimestamp:%s", e.getMessage());
    }
    return date.getTime() / 1000;
  }

  /**
   * Returns false only for auth types 7, 17 and 30, read from the shared login state; any other
   * value is supported.
   */
  public static boolean isSupportedVersion() {
    int auth = LoginState.Holder.INSTANCE.authType;
    return auth != 7 &&
        auth != 17 &&
        auth != 30;
  }

  /**
   * 获取图片保存路径
   *
   * @return 路径
   */
  public static String obtainImageSavePath(Context context, String dirName) {
    // Builds a name of the form IMG_yyyyMMdd_HHmmss.jpg in the picture folder, or in the cache
    // root if the folder can't be created. Two calls within the same second return the same path.
    Date now = new Date(System.currentTimeMillis());
    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
    String imgPath = dateFormat.format(now) + ".jpg";

    File rootDir;
    File fileDir;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      rootDir = StorageUtils.getDirectory(context, Environment.DIRECTORY_PICTURES);
      fileDir = new File(rootDir, dirName);
    } else {
      rootDir = context.getCacheDir();
      fileDir = new File(rootDir, dirName);
    }
    if (!(fileDir.exists() || fileDir.mkdirs())) {
      PassportHelper.logPassport("obtainImageSavePath", "create tempRootFile fail");
      fileDir = context.getCacheDir();
    }
    File cache = new File(fileDir, imgPath);
    return cache.getPath();
  }

  /**
   * bitmap to file
   */
  public static void saveBitmapToFile(String fileName, Bitmap bm) {
    // Deletes any existing file first, then writes the bitmap as a quality-100 JPEG. Write errors
    // are only logged, which can leave a partial or missing file.
    File dirFile = new File(fileName);
    if (dirFile.exists()) {
      dirFile.delete();
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(fileName);
      bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      fos.write(baos.toByteArray());
      fos.flush();
    } catch (IOException e) {
      PassportHelper.logPassport("EditInfoUtils", e.toString());
    } finally {
      if (fos != null) closeQuietly(fos);
    }
  }

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      PassportHelper.logPassport("EditInfoUtils", e.toString());
    }
  }

  /**
   * Copies the stream to path in 1 KB chunks and closes both streams itself, so the caller's
   * stream ends up consumed and closed. Errors are logged, not thrown.
   */
  public static void writeFile(String path, FileInputStream inputStream) {
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(new File(path));
      byte data[] = new byte[1024];
      int hasRead;
      while ((hasRead = inputStream.read(data)) != -1) {
        outputStream.write(data, 0, hasRead);
      }
    } catch (IOException e) {
      PassportHelper.logFormat("writeFile:%s", e.getMessage());
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        PassportHelper.logFormat("inputStream.close:%s", e.getMessage());
      }
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        PassportHelper.logFormat("outputStream.close:%s", e.getMessage());
      }
    }
  }

  /**
   * Grants read and write on output to every app whose activity resolves the intent, so for
   * example a camera or crop app can write into a FileProvider URI.
   */
  public static void grantUriToActivities(Context context, Intent intent, Uri output) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> activities =
        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo info : activities) {
      String packageName = info.activityInfo.packageName;
      context.grantUriPermission(packageName, output, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
          | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  /**
   * Maps a 0-based month and a day to an index in the psdk_astro array. The index is month+1,
   * stepped back to month when the day falls before that month's edge day, and 12 wraps to 0.
   */
  public static String getConstellationName(Context context, int month, int day) {
    int monthP1 = month + 1;
    int monthM1 = monthP1 - 1;

    String constellationArr[] =
        context.getResources().getStringArray(R.array.psdk_astro);
    int constellationEdgeDay[] = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
    // For example, month 0 day 10 has edge 20 and gives index 0, and month 0 day 25 gives index 1.
    // Month 11 day 25 gives 12, which wraps to 0, the same entry as early in month 0.
    if (day < constellationEdgeDay[monthM1]) {
      monthP1 = monthM1;
    }
    if (monthP1 > 11) {
      monthP1 = 0;
    }
    return constellationArr[monthP1];
  }

  /**
   * Returns null for an empty path. From API 24 it uses the app's .fileprovider authority, falling
   * back to a plain file URI when the provider rejects the path.
   */
  public static Uri getFileUri(Context context, String path) {
    if (StringUtils.isEmpty(path)) {
      return null;
    }
    File file = new File(path);
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        // getUriForFile方法参数: context, authority, file
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
      } catch (IllegalArgumentException e) {
        uri = Uri.fromFile(file);
      }
    } else {
      uri = Uri.fromFile(file);
    }
    return uri;
  }

  /**
   * @return 图像缩略图显示的bitmap
   */
  public static Bitmap decodeSampledBitmap(String avatarPath) {
    // Reads the bounds first, then samples by the longer side against 120 wide or 200 high:
    // 4000x3000 gives 4000/120 = 33, and 1000x3000 gives 3000/200 = 15. Square images, images
    // within the bounds and unreadable files (size -1) decode at scale 1.
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(avatarPath, opts);
    opts.inJustDecodeBounds = false;
    int sampleWidth = 120, sampleHeight = 200;//设置缩略图的宽高
    int imageWidth = opts.outWidth;
    int imageHeight = opts.outHeight;
    //按比例计算缩放的倍数
    int widthScale = 0, heightScale = 0, finalScale = 1;
    if (imageWidth > imageHeight && imageWidth > sampleWidth) {
      widthScale = (int) (imageWidth / (sampleWidth + 0.0f));
    } else if (imageWidth < imageHeight && imageHeight > sampleHeight) {
      heightScale = (int) (imageHeight / (sampleHeight + 0.0f));
    }
    if (widthScale > 0) {
      finalScale = widthScale;
    } else if (heightScale > 0) {
      finalScale = heightScale;
    }
    opts.inSampleSize = finalScale > 0 ? finalScale : 1;
    return BitmapFactory.decodeFile(avatarPath, opts);
  }
}
