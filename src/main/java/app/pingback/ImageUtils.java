/*
 * Bitmap and file helpers. decodeSampledFile loads an image at a reduced sample size, and the two
 * compress methods re-encode a bitmap as JPEG at falling quality until it fits a kilobyte budget.
 * copyStreamToFile, with its saveStream wrapper, writes a stream to a file. The compress methods
 * recycle the bitmap they are given on every path, so callers must not use it afterwards.
 */
package app.pingback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.debuglog.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.files.FileUtils;

public class ImageUtils {
    public static final String[] DATA_COLUMNS = {"_data"};

    public static Bitmap decodeSampledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first bounds-only pass reads the dimensions without allocating pixels; the flag is
        // cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        // Scale down landscape images to 480 wide and portrait images to 800 high
        int sampleSize = 1;
        // Example: a 1920x1080 image gives 1920/480 = 4, and a 1080x2400 image gives 2400/800 = 3.
        // Square images keep 1, and so does 600x500, since 600/480 truncates to 1. The decoder may
        // round the sample size down to a power of two.
        if (width > height && width > 480.0f) {
            sampleSize = (int) (width / 480.0f);
        } else if (width < height && height > 800.0f) {
            sampleSize = (int) (height / 800.0f);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Copies in 1 KB chunks until read returns -1 and closes the caller's input stream in the
     * finally block. IOExceptions are printed rather than thrown, so a failed copy can leave a
     * partial file.
     */
    public static void copyStreamToFile(String path, FileInputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The size check uses whole kilobytes rounded down. Each retry compresses at the current
     * quality and then lowers it by 10, so attempts run 100, 100, 90 and on down to 0. Once
     * quality turns negative, compress throws IllegalArgumentException and null is returned.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxSizeKb) {
        int sizeKb;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            int quality = 100;
            while (true) {
                sizeKb = byteArrayOutputStream.toByteArray().length / 1024;
                if (sizeKb <= maxSizeKb) {
                    break;
                }
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            bitmap.recycle();
            FileUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    public static Bitmap compressToSizeWithOffset(Bitmap bitmap, int maxSizeKb, int offsetKb) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        DebugLog.infoObject("WebImageUtils", "baos.toByteArray().length origin " + byteArrayOutputStream.toByteArray().length);
        int quality = 100;
        try {
            while (true) {
                // The offset is subtracted before converting to kilobytes. Example: a 153600-byte
                // output with offsetKb 20 counts as (153600 - 20480) / 1024 = 130, so with
                // maxSizeKb 100 it is compressed again, with quality lowered by 5 each time.
                int length = (byteArrayOutputStream.toByteArray().length - (offsetKb * 1024)) / 1024;
                if (length <= maxSizeKb) {
                    DebugLog.infoObject("WebImageUtils", "baos.toByteArray().length final " + byteArrayOutputStream.toByteArray().length);
                    return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
                }
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 5;
            }
        } catch (IllegalArgumentException e) {
            // Reached when quality falls below zero and compress rejects it.
            return null;
        } finally {
            bitmap.recycle();
            FileUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * The columns a picked image is queried for: its file path. The same array as
     * {@link #DATA_COLUMNS}.
     */
    public static final String[] DATA_PROJECTION = DATA_COLUMNS;

    /**
     * Saves the stream to the file at path, as {@link #copyStreamToFile} does.
     */
    public static void saveStream(String path, FileInputStream inputStream) {
        copyStreamToFile(path, inputStream);
    }
}
