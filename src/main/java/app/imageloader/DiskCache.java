/*
 * Stores decoded images as files under per-level cache directories and reads them back as bitmaps.
 * A network URL maps to the MD5 hex of the URL plus ".r". Saving writes a ".w" temp file, renames
 * it, then adds its length to currentSize. When currentSize exceeds the level's cap or is still 0,
 * saveToDisk starts a DiskCleanTask thread that recounts and prunes the directory, and cleanThread
 * stops a second one from starting. getDir resolves and remembers a directory per level,
 * preferring external storage when it is mounted.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.SparseArray;

import app.util2.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;

/**
 * 图片磁盘缓存管理
 *
 * <br>
 * <b>目录结构说明:</br>
 * [宿主应用][SDCard]/cache/{@code image_cache}/{@code default}/{@code *.r}：外置存储器默认缓存目录<br>
 * [宿主应用][SDCard]/cache/{@code image_cache}/{@code ad}/{@code *.r}：外置存储器广告缓存目录<br>
 * [宿主应用]/cache/{@code image_cache}/{@code default}/{@code *.r}：内部存储器默认缓存目录<br>
 * [宿主应用]/cache/{@code image_cache}/{@code ad}/{@code *.r}：内部存储器广告缓存目录<br>
 */
public class DiskCache {
    public static final String defaultDir = new StringBuilder().append("image_cache").append(File.separator).append("default").toString();
    public static final String adDir = ("image_cache" + File.separator + "ad");

    /**
     * Directories remembered per level, one map per storage kind, because the mounted state can
     * differ between calls.
     */
    public SparseArray<File> internalDirs = new SparseArray<>(3);
    public SparseArray<File> externalDirs = new SparseArray<>(3);

    /**
     * One byte count shared by all levels: saves add to it, and DiskCleanTask replaces it with a
     * recount of whichever level it cleans. It is volatile so the cleaner thread's writes are seen
     * by saving threads.
     */
    public volatile long currentSize = 0;

    public Thread cleanThread = null;

    /**
     * Level 0 is the default directory with a 20 MiB cap (20 × 1024 × 1024 = 20,971,520 bytes),
     * and level 1 is the ad directory with a 10 MiB cap. Other levels fall back to defaultDir and
     * 20 MiB.
     */
    public static SparseArray<String> dirNames = new SparseArray<>(3);
    public static SparseArray<Long> maxSizes = new SparseArray<>(3);

    static  {
        dirNames.put(0, defaultDir);
        maxSizes.put(0, 20 * 1024 * 1024L);
        dirNames.put(1, adDir);
        maxSizes.put(1, 10 * 1024 * 1024L);
    }

    public DiskCache() {
        new SparseArray<>(3);
    }

    /**
     * Hashes text.getBytes() with MD5, using the platform default charset, and writes each byte as
     * two lowercase hex digits, giving a 32-character key. If MD5 is unavailable, the decimal
     * String.hashCode() is used instead.
     */
    public static String md5(String text) {
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance(
                    "MD5");
            mDigest.update(text.getBytes());
            byte[] bytes = mDigest.digest();
            final StringBuilder sb = new StringBuilder();

            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 255);
                // toHexString drops leading zeros, so byte 0x0a becomes "a" and is padded to "0a"
                // to keep every byte two digits wide.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(text.hashCode());
        }
        return cacheKey;
    }

    /**
     * Returns null for a null context, a missing file, any GIF, a failed decode or an
     * out-of-memory error; otherwise it returns the bitmap in a CacheValue. Local loads read url
     * directly as a file path, while others look up the hashed name in the level's directory.
     */
    public CacheValue loadFromDisk(Context context, String url, ImageLoader.ImageFormat format, boolean ignoreErrorStrategy, int level, boolean isLocal) {
        if (context == null) {
            return null;
        }
        File imageFile;
        if (isLocal) {
            imageFile = new File(url);
        } else {
            String md5Url = md5(url);
            imageFile = getFile(context, md5Url, level);
        }

        if (imageFile.exists() && !format.equals(ImageLoader.ImageFormat.GIF)) {
            BitmapFactory.Options biOption = new BitmapFactory.Options();
            Bitmap bitmap = null;
            try {
                // Unless ignoreErrorStrategy is set, a bounds-only decode reads the image size.
                // AppUtils.calculateInSampleSize then picks a sample size from it, with the
                // arguments 480 and 384,000 (800 × 480), before the full decode.
                if (!ignoreErrorStrategy) {
                    biOption.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), biOption);
                    biOption.inSampleSize = AppUtils.calculateInSampleSize(biOption, 480, 800 * 480);
                }
                biOption.inJustDecodeBounds = false;
                biOption.inDither = false;
                biOption.inPurgeable = true;
                biOption.inInputShareable = true;

                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), biOption);

                // Ordinal 2 is CIRCLE: the decoded bitmap is replaced by a circular copy, and the
                // original is recycled to free its pixels.
                if (format.ordinal() == 2 && bitmap != null) {
                    Bitmap tmp = bitmap;
                    bitmap = AppUtils.toCircleBitmap(bitmap);
                    tmp.recycle();
                }
                if (bitmap != null) {
                    CacheValue<Bitmap> cacheValue = new CacheValue<>();
                    cacheValue.value = bitmap;
                    return cacheValue;
                }
            } catch (OutOfMemoryError error) {
                // An out-of-memory error is swallowed after a GC request, and the method returns
                // null.
                System.gc();
            }
        }
        return null;
    }

    public final File getDir(Context context, int level) {
        if (context == null){
            return null;
        }

        File dir;
        // "mounted" is the value of Environment.MEDIA_MOUNTED. The first directory resolved for
        // each level and storage kind is reused, and a missing external cache dir falls back to
        // the internal cache dir.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            dir = externalDirs.get(level);
            if (dir == null) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir == null) {
                    externalCacheDir = context.getCacheDir();
                }
                String path = dirNames.get(level);
                if (AppUtils.isBlank(path)) {
                    path = defaultDir;
                }
                dir = new File(externalCacheDir, path);
                externalDirs.put(level, dir);
            }
        } else {
            dir = internalDirs.get(level);
            if (dir == null) {
                String path = dirNames.get(level);
                if (AppUtils.isBlank(path)) {
                    path = defaultDir;
                }
                dir = new File(context.getCacheDir(), path);
                internalDirs.put(level, dir);
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public final File getFile(Context context, String url, int level) {
        // String.valueOf turns a null name into "null"; for example, the key "abc" gives the file
        // "abc.r" in the level's directory.
        String fileName = (String.valueOf(url) + ".r");
        return new File(getDir(context, level), fileName);
    }

    /**
     * A null value, url or context makes the save a no-op.
     */
    public void saveToDisk(Context context, String url, CacheValue cacheValue, ImageLoader.ImageFormat format, int level) {
        if (cacheValue == null || url == null || context == null) {
            return;
        }

        long maxSize = getMaxSize(level);
        // A currentSize of 0 means nothing has been counted yet, so the first save after start
        // also triggers a recount. Only one cleaner runs at a time, because DiskCleanTask resets
        // cleanThread when it finishes.
        if ((maxSize < this.currentSize || this.currentSize == 0) && cleanThread == null) {
            cleanThread = new Thread(new DiskCleanTask(this, context, level), "DiskCache");
            cleanThread.start();
        }

        String key = md5(url);

        // Writing under a ".w" temp name and renaming to ".r" afterwards keeps loadFromDisk, which
        // reads only ".r" names, from seeing a half-written file.
        String tmpFileName = (String.valueOf(key) + ".w");
        File tmpFile = new File(getDir(context, level), tmpFileName);
        // A leftover temp file that cannot be deleted aborts the save, and so does a createNewFile
        // that fails or returns false.
        if (tmpFile.exists() && !tmpFile.delete()) {
            return;
        }

        boolean created;
        try {
            created = tmpFile.createNewFile();
        } catch (IOException e) {
            Logger.error("DiskCache", new StringBuilder().append("创建文件异常，msg=").append(e.getMessage()).toString());
            return;
        }
        if (!created) {
            return;
        }

        FileOutputStream os;
        try {
            os = new FileOutputStream(tmpFile);
        } catch (FileNotFoundException e) {
            Logger.error("DiskCache", e.getMessage());
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            return;
        }
        try {
            if (!format.equals(ImageLoader.ImageFormat.GIF)) {

                Bitmap bitmap = (Bitmap) cacheValue.value;
                Bitmap.CompressFormat compressFormat;
                // The format is chosen by ordinal. PNG (0) and CIRCLE (2) are saved as PNG. JPG
                // (1) is saved as JPEG unless the bitmap has alpha, which JPEG cannot store, in
                // which case it is saved as PNG. Quality 100 is passed, and PNG ignores it.
                switch (format.ordinal()) {
                    case 0:
                    default:
                        compressFormat = Bitmap.CompressFormat.PNG;
                        break;
                    case 1:
                        if (bitmap.hasAlpha()) {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        } else {
                            compressFormat = Bitmap.CompressFormat.JPEG;
                        }
                        break;
                    case 2:
                        compressFormat = Bitmap.CompressFormat.PNG;
                }

                bitmap.compress(compressFormat, 100, os);
            }
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }

        File destFile = getFile(context, key, level);
        // An existing target is deleted first, because File.renameTo may fail when the destination
        // exists. If the target can't be removed, the temp file is discarded and nothing is saved.
        if (destFile.exists() && !destFile.delete()) {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            return;
        }

        // Renames after the stream has been closed.
        if (!tmpFile.renameTo(getFile(context, key, level))) {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            return;
        }

        File savedFile = getFile(context, key, level);
        // The size is added only after a successful rename, taken from the final file's length.
        currentSize += savedFile.length();
    }


    /**
     * 虚拟目录最大值，单位 byte
     */
    public final long getMaxSize(int level) {
        // A cap of 1000 bytes or less, or a level with no cap, becomes 20 MiB. Example: level 1
        // gives 10,485,760, while level 7 gives 20,971,520.
        Long diskCacheMaxSize = maxSizes.get(level);
        if (diskCacheMaxSize == null || diskCacheMaxSize <= 1000) {
            diskCacheMaxSize = 20 * 1024 * 1024L;
        }
        return diskCacheMaxSize;
    }


    /**
     * 按 {@code lastModified()} 比较文件新旧
     */
    public static class FileAgeComparator implements Comparator {
        /**
         * Sorts in ascending lastModified order, so the oldest file comes first; equal times
         * compare as 0.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            final File left = (File) lhs;
            final File right = (File) rhs;
            long l = left.lastModified();
            long l1 = right.lastModified();

            if (l > l1) {
                return 1;
            } else if (l < l1) {
                return -1;
            }
            return 0;
        }
    }
}
