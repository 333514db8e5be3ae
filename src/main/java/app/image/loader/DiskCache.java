/*
 * Keeps decoded images on disk under the app cache directory, one subdirectory per cache index,
 * with files named by the MD5 of the key. put encodes a bitmap, or writes raw GIF bytes, to a ".w"
 * file, renames it to ".r" and adds its length to totalSize. get reads only ".r" files and decodes
 * them back, downsampled unless told not to. When totalSize passes the index's limit, or is still
 * 0, put starts a DiskTrimTask on its own thread; put does not start another while trimThread is
 * set.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import app.util2.AppUtils;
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
    public static final String DEFAULT_DIR;
    public static final String AD_DIR;
    /**
     * Index to subdirectory name; indexes 0 and 1 are registered in the static block, and any
     * other index falls back to DEFAULT_DIR in getDirectory.
     */
    public static SparseArray<String> dirNames;
    /**
     * Index to byte limit, read through getSizeLimit, which falls back to 20 MB for an index with
     * no entry.
     */
    public static SparseArray<Long> dirSizes;
    /**
     * Filled lazily by getDirectory, so each index's File is built once per instance.
     */
    public SparseArray<File> directories = new SparseArray<>(3);
    /**
     * 一般来说 totalSize <= limitSize，允许在空数据情况下开启一次修剪，所以可能值为0，
     * <p>
     * 在{@link DiskCache#put(Context, String, ImageResult, ImageCacheBase.ImageFormat, int)}中有这样的条件
     * <code>
     * if ((getSizeLimit(cacheIndex) < totalSize || totalSize == 0L) && trimThread == null) {
     * // 触发修剪逻辑
     * }
     * </code>
     */
    public volatile long totalSize;
    /**
     * Set by put when it starts a trim and reset to null by DiskTrimTask when its run ends.
     */
    public Thread trimThread;

    static {
        DEFAULT_DIR = "image_cache" + File.separator + "default";
        AD_DIR = "image_cache" + File.separator + "ad";
        dirNames = new SparseArray<>(3);
        dirSizes = new SparseArray<>(3);
        // 这里面可以这样注册 k:v
        int i = 0;
        dirNames.put(i, DEFAULT_DIR);
        dirSizes.put(i, (long) 20 * 1024 * 1024); // 20M

        i++; // 变成1
        dirNames.put(i, AD_DIR); // 广告缓存
        dirSizes.put(i, (long) 10 * 1024 * 1024); // 10M
    }

    /**
     * Orders files oldest-first by last-modified time, so DiskTrimTask deletes from the front of
     * the sorted list.
     */
    public static class ModifiedTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            File f1 = (File) lhs;
            File f2 = (File) rhs;
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the key's bytes in the platform default
     * charset, padding each byte to two digits, e.g. 0x0a gives "0a". If MD5 is unavailable, the
     * decimal hashCode string is used instead; get and put both call this, so they still agree on
     * file names.
     */
    public static String md5(String source) {
        String ret = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(source.getBytes());
            byte[] dest = m.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dest.length; i++) {
                String x = Integer.toHexString(dest[i] & 0xff);
                if (x.length() == 1) sb.append('0');
                sb.append(x);
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ret = String.valueOf(source.hashCode());
        }

        return ret;
    }

    public DiskCache() {
        totalSize = 0L;
        trimThread = null;
    }

    /**
     * Loads a cached image: with isfile the key is taken as a file path, otherwise it is hashed
     * and looked up as the index's ".r" file written by put. Returns null when context is null,
     * the file is missing, or decoding fails or throws; an OutOfMemoryError also yields null after
     * a gc request.
     */
    public ImageResult get(Context context, String key, ImageCacheBase.ImageFormat format, boolean noResize, int cacheIndex, boolean isfile) {
        if (context == null) {
            return null;
        }

        ImageResult ret = null;
        File file;
        if (isfile) {
            file = new File(key);
        } else {
            key = DiskCache.md5(key);
            file = getFile(context, key, cacheIndex);
        }

        if (file != null && file.exists()) {
            if (!format.equals(ImageCacheBase.ImageFormat.GIF)) {
                // load bitmap from cache
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Unless noResize is set, the image is downsampled to roughly 480 px width and
                // 480*800 pixels.
                if (!noResize) {
                    try {
                        // The first pass reads only the image dimensions into options, so the
                        // sample size can be chosen before any pixels are decoded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        // 样本值(sampleSize|缩小倍数)
                        options.inSampleSize = AppUtils.calculateInSampleSize(options, 480, 480 * 800);
                    } catch (Exception e) {
                        return null;
                    } catch (OutOfMemoryError error) {
                        // 防止内存溢出，调用下gc
                        System.gc();
                        return null;
                    }
                }

                try {
                    // Reset so this second decode returns real pixels instead of bounds only.
                    options.inJustDecodeBounds = false;
                    options.inDither = false; // 抖动
                    options.inPurgeable = true; // byte[] 系统回收时需要设置（过期ide）
                    options.inInputShareable = true; // can be purged

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // CIRCLE images are converted on each load, and the source bitmap is recycled
                    // once the circular copy has been made.
                    if (format.ordinal() == ImageCacheBase.ImageFormat.CIRCLE.ordinal()) {
                        Bitmap bitmapT = AppUtils.toCircleBitmap(bitmap);
                        bitmap.recycle(); // 旧的图片释放内存
                        bitmap = bitmapT;
                    }

                    if (bitmap != null) {
                        ret = new ImageResult<>();
                        ret.value = bitmap;
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError error) {
                    // 防止内存溢出，调用下gc
                    System.gc();
                }
            } else if (format.equals(ImageCacheBase.ImageFormat.GIF)) {
                // GIF files are decoded from a stream by GifDecoder; the stream is closed in
                // finally whatever the outcome.
                ImageDrawable gif = null;
                FileInputStream ips = null;
                try {
                    ips = new FileInputStream(file);
                    GifDecoder decoder = new GifDecoder(context);
                    gif = decoder.decode(ips, 0, 0);
                    if (gif != null) {
                        ret = new ImageResult<>();
                        ret.value = gif;
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError error) {
                    System.gc();
                } finally {
                    // 关闭输入流
                    if (ips != null) {
                        try {
                            ips.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns the directory for an index under context.getCacheDir() and creates it on disk if it
     * is absent. An index with no registered name uses DEFAULT_DIR, e.g. index 5 maps to
     * image_cache/default. A null context gives null.
     */
    public final File getDirectory(Context context, int cacheIndex) {
        if (context == null) {
            return null;
        }

        File directory = directories.get(cacheIndex);
        if (directory == null) {
            String dirName = dirNames.get(cacheIndex);
            if (TextUtils.isEmpty(dirName)) {
                dirName = DEFAULT_DIR;
            }
            directory = new File(context.getCacheDir(), dirName);
            directories.put(cacheIndex, directory);
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    /**
     * Names the finished file for an already-hashed key as "<md5>.r". Any exception while building
     * the File gives null.
     */
    public final File getFile(Context context, String key, int cacheIndex) {
        String fileName = key + ".r";
        File file = null;
        try {
            file = new File(getDirectory(context, cacheIndex), fileName);
        } catch (Exception ignored) {
        }
        return file;
    }

    /**
     * Byte limit for an index; a missing entry, or one of 1000 bytes or less, falls back to 20 MB.
     * Index 1 gives 10485760 and index 7 gives 20971520.
     */
    public final long getSizeLimit(int cacheIndex) {
        Long value = dirSizes.get(cacheIndex);
        long limit = 20 * 1024 * 1024;
        if (value != null && value > 1000L) {
            limit = value;
        }
        return limit;
    }

    /**
     * Writes an image for key into the index's directory; a null result, key or context does
     * nothing. Encoding goes to a ".w" file first, which is renamed to ".r" only after it
     * succeeds, so get, which looks only for ".r", never sees a half-written file. Returns early
     * if an old file cannot be deleted or the temp file cannot be created.
     */
    public void put(Context context, String key, ImageResult<?> bitmapImageResult, ImageCacheBase.ImageFormat format, int cacheIndex) {
        if (bitmapImageResult == null || key == null || context == null) {
            return;
        }
        String fileName;
        File fileT;

        // totalSize is 0 on a fresh instance, so the first put that passes the null checks starts
        // a trim, which also counts the files already on disk.
        if ((getSizeLimit(cacheIndex) < totalSize || totalSize == 0L) && trimThread == null) {
            trimThread = new Thread(new DiskTrimTask(this, context, cacheIndex), "DiskCache");
            trimThread.start();
        }

        key = md5(key);
        fileName = key + ".w";
        try {
            fileT = new File(getDirectory(context, cacheIndex), fileName);
        } catch (Exception ignored) {
            fileT = null;
        }

        if (fileT != null) { // .w file
            if (fileT.exists() && !fileT.delete()) {
                return;
            }

            FileOutputStream ops = null;
            try {
                if (!fileT.createNewFile()) {
                    return;
                }
                ops = new FileOutputStream(fileT);
                if (!format.equals(ImageCacheBase.ImageFormat.GIF)) {
                    Bitmap bitmap = (Bitmap) bitmapImageResult.value;
                    Bitmap.CompressFormat cpdFormat;
                    // JPG becomes JPEG unless the bitmap has alpha, which JPEG would drop, so it
                    // stays PNG. PNG and every other non-GIF format, CIRCLE included, are written
                    // as PNG at quality 100.
                    switch (format) {
                        case PNG:
                            cpdFormat = Bitmap.CompressFormat.PNG;
                            break;
                        case JPG:
                            cpdFormat = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                            break;
                        default:
                            cpdFormat = Bitmap.CompressFormat.PNG;
                            break;
                    }
                    bitmap.compress(cpdFormat, 100, ops);
                } else {
                    // gif类型
                    ImageDrawable bitmapT = (ImageDrawable) bitmapImageResult.value;
                    // GIFs are stored as their raw encoded bytes so get can run them through
                    // GifDecoder again.
                    ops.write(bitmapT.state.data);
                }

                File fileR = getFile(context, key, cacheIndex);
                if (fileR != null) {
                    // Any older ".r" for the same key is removed first so the rename can take its
                    // place.
                    if (fileR.exists() && !fileR.delete()) {
                        return;
                    }

                    if (!fileT.renameTo(getFile(context, key, cacheIndex))) {
                        return;
                    }

                    fileR = getFile(context, key, cacheIndex);
                    if (fileR != null) {
                        // totalSize is only a running estimate between trims; DiskTrimTask
                        // replaces it with a fresh count of the directory.
                        totalSize += fileR.length(); // 图片总大小
                    }
                }
            } catch (Exception ignored) {
                // 写入失败时删除临时文件
                if (fileT.exists()) {
                    fileT.delete();
                }
            } finally {
                if (ops != null) {
                    try {
                        ops.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
