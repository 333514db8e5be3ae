/*
 * Stores images as files in a per-type cache directory and reads them back as CacheValue entries.
 * Keys are hashed with md5 into file names. put writes a ".w" temp file and renames it to the ".r"
 * name that get reads, so a half-written file is never decoded. Types 0 and 1 have their own
 * subdirectory and byte limit, and other types use the default ones. diskSize is a running byte
 * total shared with CacheTrimTask, which put starts on its own thread.
 */
package image.loader.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import app.util2.AppUtils;
import app.image.loader3.ImageLogger;
import app.image.loader3.AbstractImageLoader.ImageFormat;
import gif.drawable.ImageDrawable;
import app.image.util.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;

public class DiskCache {
    // 默认目录名称
    public static final String defaultDirName = "image_cache" + File.separator + "default";
    // 广告文件
    public static final String adDirName = "image_cache" + File.separator + "ad";

    /**
     * Keyed by cache type; the static block below fills in only types 0 and 1.
     */
    public static SparseArray<String> dirNames = new SparseArray<String>(3);
    public static SparseArray<Long> dirSizes = new SparseArray<Long>(3);

    static {
        dirNames.put(0, defaultDirName);
        // 20971520 bytes is 20 MiB for the default directory, and the ad directory below gets
        // 10485760 bytes, 10 MiB.
        dirSizes.put(0, Long.valueOf(20971520));

        dirNames.put(1, adDirName);
        dirSizes.put(1, Long.valueOf(10485760));
    }

    // Android 内部储存的路径
    public SparseArray<File> internalDirs = new SparseArray<File>(3);
    // Android 外部储存的路径
    public SparseArray<File> externalDirs = new SparseArray<File>(3);

    /**
     * Running byte total of the cached files. 0 means not yet measured, which makes the next put
     * start a trim that rescans the directory.
     */
    public volatile long diskSize = 0;
    /**
     * Non-null while a CacheTrimTask runs. put checks and sets it under the instance lock, and the
     * task sets it back to null.
     */
    public volatile Thread trimThread = null;

    public DiskCache() {
        new SparseArray(3);
    }

    /**
     * Returns the lowercase hex MD5 of the key's bytes, 32 characters, used as the file name. If
     * MD5 is unavailable, it falls back to the decimal String.hashCode, which may be negative.
     */
    public static String md5(String url) {
        String hash = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(url.getBytes());
            byte[] digest = instance.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                String toHexString = Integer.toHexString(b & 0xff);
                // Pads single-digit values so every byte takes two characters: 0x0a gives "a",
                // written as "0a".
                if (toHexString.length() == 1) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(toHexString);
            }
            hash = stringBuilder.toString();
        }
        catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(url.hashCode());
        }
        return hash;
    }

    /**
     * Resolves and caches the directory for a cache type. It uses external storage when mounted
     * and the internal cache dir otherwise, remembering each choice per storage kind, so a later
     * mount change switches directories. Missing directories are created, and without a context it
     * returns null.
     */
    public final File getDirectory(Context context, int type) {
        if (context == null) {
            return null;
        }
        File externalDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalDir = (File) this.externalDirs.get(type);
            if (externalDir == null) {
                // getExternalCacheDir can return null even while storage is mounted, so the
                // internal cache dir is the fallback, still stored in externalDirs.
                externalDir = context.getExternalCacheDir();
                if (externalDir == null) {
                    externalDir = context.getCacheDir();
                }
                // An unknown type has no name in dirNames, so it shares the default directory.
                externalDir = new File(externalDir, TextUtils.isEmpty((CharSequence) dirNames.get(type)) ? defaultDirName : (String) dirNames.get(type));
                this.externalDirs.put(type, externalDir);
            }
        } else {
            externalDir = (File) this.internalDirs.get(type);
            if (externalDir == null) {
                externalDir = new File(context.getCacheDir(), TextUtils.isEmpty((CharSequence) dirNames.get(type)) ? defaultDirName : (String) dirNames.get(type));
                this.internalDirs.put(type, externalDir);
            }
        }
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        return externalDir;
    }

    /**
     * Byte limit for a type: unknown types or configured values of 1000 or less use 20971520. For
     * example, type 1 gives 10485760 and type 5 gives 20971520.
     */
    public final long getMaxSize(int type) {
        Long l = (Long) dirSizes.get(type);
        return (l == null || l <= 1000) ? 20971520 : l;
    }

    /**
     * Builds a File for the name inside the type's directory; any exception while resolving is
     * logged and yields null.
     */
    public final File getTempFile(Context context, String name, int type) {
        try {
            return new File(getDirectory(context, type), name);
        } catch (Exception e) {
            ImageLogger.error("DiskCache", e);
            return null;
        }
    }

    /**
     * Finished cache files carry the ".r" suffix; put writes ".w" files first and renames them to
     * this name.
     */
    public final File getFile(Context context, String name, int type) {
        return getTempFile(context, name + ".r", type);
    }

    /**
     * Decodes a cached file into a BitmapValue or GifValue. It returns null when the context is
     * missing, the file is absent or decoding fails. With truePath, the name is used as given as a
     * file path; otherwise it is hashed into the cache directory for cacheType.
     */
    public CacheValue<?> get(Context context, String name, ImageFormat type, boolean fullSize, int cacheType, boolean truePath) {
        if (context == null) {
            return null;
        }
        File file = truePath ? new File(name) : getFile(context, DiskCache.md5(name), cacheType);
        if (file != null && file.exists()) {
            if (!type.equals(ImageFormat.GIF)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    // Unless fullSize is set, a bounds-only decode reads the dimensions first so
                    // AppUtils.calculateInSampleSize can pick a downscaling factor before the real
                    // decode.
                    if (!fullSize) {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        options.inSampleSize = AppUtils.calculateInSampleSize(options, 480, 384000);
                    }
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // the third format is shown as a circle
                    if (type.ordinal() == 2) {
                        Bitmap circleBitmap = AppUtils.toCircleBitmap(bitmap);
                        // The original bitmap is recycled once the circular copy exists, so only
                        // the copy stays in memory.
                        bitmap.recycle();
                        bitmap = circleBitmap;
                    }
                    if (bitmap != null) {
                        return new BitmapValue(bitmap);
                    }
                }
                catch (Exception exception) {
                    ImageLogger.error("DiskCache", exception);
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    // On OutOfMemoryError, the method requests a collection and returns null
                    // instead of propagating the error.
                    System.gc();
                }
            } else {
                FileInputStream fileInputStream;
                if (type.equals(ImageFormat.GIF)) {
                    fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        // The stream opened above is closed in the finally block whether decoding
                        // succeeds or not.
                        ImageDrawable gifImage = new GifDecoder(context).decode(fileInputStream, 0, 0);
                        if (gifImage != null) {
                            GifValue gifValue = new GifValue(gifImage);
                            return gifValue;
                        }
                    }
                    catch (Exception exception) {
                        ImageLogger.error("DiskCache", exception);
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                    }
                    finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            }
                            catch (IOException iOException) {}
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes an entry to disk under the md5 of key in the directory for type i, and does nothing
     * if any argument is null. A failure deletes the temp file and is otherwise ignored, so
     * callers get no signal.
     */
    public void put(Context context, String key, CacheValue<?> cacheValue, ImageFormat type, int i) {
        if (cacheValue != null && key != null && context != null) {
            // The trim starts before writing, when the total exceeds the limit or is still
            // unmeasured.
            if (getMaxSize(i) < this.diskSize || this.diskSize == 0) {
                // This check-then-set is synchronized; the trim task clears the field when
                // done.
                synchronized (this) {
                    if (this.trimThread == null) {
                        this.trimThread = new Thread(new CacheTrimTask(this, context, i));
                        this.trimThread.start();
                    }
                }
            }
            String name = DiskCache.md5(key);
            File tempFile = getTempFile(context, name + ".w", i);
            System.currentTimeMillis();
            if (tempFile != null) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    tempFile.createNewFile();
                    fileOutputStream = new FileOutputStream(tempFile);
                    if (!type.equals(ImageFormat.GIF)) {
                        Bitmap bitmap = (Bitmap)cacheValue.value;
                        // JPEG only for opaque bitmaps of the second format, PNG otherwise
                        Bitmap.CompressFormat compressFormat = type.ordinal() == 1 && !bitmap.hasAlpha() ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                        bitmap.compress(compressFormat, 100, fileOutputStream);
                    } else {
                        // GIF entries are written as their raw encoded bytes, so get can decode
                        // them again.
                        fileOutputStream.write(((ImageDrawable) cacheValue.value).state.data);
                    }
                    System.currentTimeMillis();
                    File file = getFile(context, name, i);
                    if (file != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                        tempFile.renameTo(this.getFile(context, name, i));
                        File savedFile = this.getFile(context, name, i);
                        if (savedFile != null) {
                            synchronized (this) {
                                // Updated under the instance lock so concurrent puts do not lose
                                // additions to the shared total.
                                this.diskSize += savedFile.length();
                            }
                        }
                        System.currentTimeMillis();
                    }
                }
                catch (Exception exception) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        }
                        catch (IOException iOException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders files oldest first by last-modified time, so CacheTrimTask deletes from the front of
     * the sorted list.
     */
    public static class LastModifiedComparator implements Comparator {
        public int compare(Object lhs, Object rhs) {
            return Long.compare(((File) lhs).lastModified(), ((File) rhs).lastModified());
        }
    }
}
