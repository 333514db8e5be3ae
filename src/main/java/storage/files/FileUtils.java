/*
 * File helpers built around a map of per-path ReentrantReadWriteLock objects keyed by absolute
 * path. writeString and deleteFile hold the path's write lock and readFile its read lock; each
 * unlocks in finally and then calls releaseLockIfIdle, which removes the map entry once nothing
 * holds or waits on it. lockFor and releaseLockIfIdle synchronize on the map, so creating and
 * removing entries do not interleave. The other helpers copy files, build shareable URIs, read a
 * file back through MediaStore from Android 10, and close streams while reporting errors instead
 * of throwing. copyFile and fileLength do not take the locks.
 */
package storage.files;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipFile;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.util5.StringUtils;

public class FileUtils {
    /**
     * Entries are created by lockFor and removed by releaseLockIfIdle, both under this map's
     * monitor; LOCKS refers to the same object.
     */
    public static ConcurrentMap<String, ReentrantReadWriteLock> locks = new ConcurrentHashMap();

    static {
        FileUtils.class.toString();
    }

    /**
     * Replaces the file's whole content and creates missing folders and the file. It returns false
     * for null content or on an IOException, which is reported; empty content yields an empty file
     * and true.
     */
    public static boolean writeString(String content, String path) {
        if (content == null) {
            return false;
        }
        // Locks are keyed by the absolute path, so a relative path and an absolute path to the same
        // file share one lock, as in readFile and deleteFile.
        ReentrantReadWriteLock lock = lockFor(new File(path).getAbsolutePath());
        BufferedReader reader = null;
        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        try {
            lock.writeLock().lock();
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // false truncates the file instead of appending, so old content longer than the new
            // text does not survive.
            fileWriter = new FileWriter(file, false);
            reader = new BufferedReader(new StringReader(content));
            writer = new BufferedWriter(fileWriter);
            // Copies in 4096-char chunks: 10000 chars are read as 4096, 4096 and 1808, then read
            // returns -1.
            char[] buffer = new char[4096];
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    break;
                }
                writer.write(buffer, 0, read);
            }
            // Pushes buffered chars to the file before true is returned; the closes in finally
            // come after.
            writer.flush();
            return true;
        } catch (IOException e) {
            ExceptionUtils.reportException(e);
            return false;
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
            closeQuietly(fileWriter);
            // Unlocks before releaseLockIfIdle, because a write-locked entry would be kept in the
            // map.
            lock.writeLock().unlock();
            releaseLockIfIdle(new File(path).getAbsolutePath());
        }
    }

    public static void grantUriToActivities(Context context, Intent intent, Uri uri) {
        // Grants the URI to the package of each activity that resolves the intent, so whichever
        // app handles it can open the URI.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 65536)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 3);
        }
    }

    /**
     * Lookup and insert happen under the map's monitor, so two threads asking for the same path at
     * once get the same lock object.
     */
    public static ReentrantReadWriteLock lockFor(String path) {
        synchronized (locks) {
            if (locks.containsKey(path)) {
                return locks.get(path);
            } else {
                if (!locks.containsKey(path)) {
                    locks.put(path, new ReentrantReadWriteLock());
                }
                return locks.get(path);
            }
        }
    }

    /**
     * Returns false when the file is missing, when delete() fails, or on a SecurityException,
     * which is reported.
     */
    public static boolean deleteFile(File file) {
        String path = file.getAbsolutePath();
        ReentrantReadWriteLock lock = lockFor(path);
        lock.writeLock().lock();
        try {
            if (file.exists()) {
                boolean delete = file.delete();
                return delete;
            }
        } catch (SecurityException e) {
            ExceptionUtils.reportException(e);
        } finally {
            lock.writeLock().unlock();
            releaseLockIfIdle(path);
        }
        return false;
    }

    /**
     * Returns "" for a missing file or on any IOException. An empty charset uses the platform
     * default, and an unknown charset name raises an UnsupportedEncodingException, which is an
     * IOException, so it also gives "".
     */
    public static String readFile(File file, String charset) {
        if (!file.exists()) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        ReentrantReadWriteLock lock = lockFor(file.getAbsolutePath());
        if (lock != null) {
            lock.readLock().lock();
        }
        String result = "";
        InputStreamReader reader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            if (TextUtils.isEmpty(charset)) {
                reader = new InputStreamReader(fileInputStream);
            } else {
                reader = new InputStreamReader(fileInputStream, charset);
            }
            char[] buffer = new char[4096];
            while (true) {
                int read = reader.read(buffer);
                if (-1 == read) {
                    break;
                }
                stringWriter.write(buffer, 0, read);
            }
            // Assigned only after the whole file is read, so a read that fails partway returns ""
            // rather than partial text.
            result = stringWriter.toString();
        } catch (IOException e) {
            ExceptionUtils.reportException(e);
        } finally {
            closeQuietly(reader);
            closeQuietly(stringWriter);
            closeQuietly(fileInputStream);
            if (lock != null) {
                lock.readLock().unlock();
            }
            releaseLockIfIdle(file.getAbsolutePath());
        }
        return result;
    }

    public static Uri getFileUri(Context context, String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        try {
            return FileProvider.getUriForFile(context, new StringBuilder().append(context.getPackageName()).append(".fileprovider").toString(), file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Returns -1 for an empty path, a missing path or a directory; an existing empty file gives 0,
     * so callers can tell the two apart.
     */
    public static long fileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        boolean isFile = file.exists() && file.isFile();
        return isFile ? file.length() : -1;
    }

    /**
     * Both exception types are reported and swallowed, so a finally block closing several streams
     * goes on to the rest.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionUtils.reportException(e);
            } catch (IllegalStateException e) {
                ExceptionUtils.reportException(e);
            }
        }
    }

    /**
     * Handles a ZipFile the same way closeQuietly handles a Closeable.
     */
    public static void closeZip(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                ExceptionUtils.reportException(e);
            } catch (IllegalStateException e) {
                ExceptionUtils.reportException(e);
            }
        }
    }

    // Drops the lock for the path once no thread holds it
    public static void releaseLockIfIdle(String path) {
        // Uses the same monitor as lockFor, so a removal and a creation for the same path cannot
        // interleave.
        synchronized (locks) {
            if (locks.containsKey(path)) {
                ReentrantReadWriteLock lock = locks.get(path);
                // The read lock count and write state cover all threads, so a lock still held by
                // another thread is kept in the map.
                if (!lock.hasQueuedThreads() && lock.getReadLockCount() == 0 && !lock.isWriteLocked()) {
                    locks.remove(path);
                }
            }
        }
    }

    /**
     * Copies the file at srcPath to dstPath, creating the target's folders; false when the
     * source is missing or the copy fails (a partial target is removed).
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File src = new File(srcPath);
        // isFile() is false both for a missing path and for a directory.
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the FileOutputStream below throws and the method
            // returns false.
            parent.mkdirs();
        }
        FileInputStream in = null;
        java.io.FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Opening the output truncates an existing target, so the copy overwrites it.
            out = new java.io.FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            ExceptionUtils.reportException(e);
            // The output is closed before delete so its handle is released; setting it to null
            // stops finally from closing it again.
            closeQuietly(out);
            out = null;
            dst.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The folder of a file on shared storage as MediaStore's RELATIVE_PATH wants it, such as
     * "Download/.secIds/" for /storage/emulated/0/Download/.secIds/a.cfg; for a file outside
     * shared storage, its folder's absolute path with a trailing '/'.
     */
    public static String getRelativePath(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        // A file with no parent gives "" here and "/" as the result.
        String dir = parent == null ? "" : parent.getAbsolutePath();
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // Requires root plus a separator, so a file directly in the root keeps its absolute
        // folder: for /storage/emulated/0/a.txt the result is "/storage/emulated/0/".
        if (dir.startsWith(root + File.separator)) {
            dir = dir.substring(root.length() + 1);
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * The text of a file in UTF-8. When the file cannot be read by its path (from Android 10 a
     * file saved through MediaStore may only be reachable there), it is looked up in MediaStore
     * by folder and name and read through the content resolver. "" when it cannot be read.
     */
    public static String readFileText(Context context, File file) {
        String text = readFile(file, "UTF-8");
        // Falls back only when the path read gave "", a context exists and the device runs Android
        // 10 or later, where RELATIVE_PATH exists; an existing empty file also triggers the
        // lookup.
        if (!TextUtils.isEmpty(text) || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        android.content.ContentResolver resolver = context.getContentResolver();
        Uri files = android.provider.MediaStore.Files.getContentUri("external");
        android.database.Cursor cursor = null;
        java.io.InputStream in = null;
        try {
            // Only _ID is selected, matched on the folder from getRelativePath and the file name.
            cursor = resolver.query(files, new String[]{android.provider.MediaStore.MediaColumns._ID},
                    android.provider.MediaStore.MediaColumns.RELATIVE_PATH + "=? AND "
                            + android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                    new String[]{getRelativePath(file), file.getName()}, null);
            // When several rows match, the first row the cursor returns is used.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            Uri uri = android.content.ContentUris.withAppendedId(files, cursor.getLong(0));
            in = resolver.openInputStream(uri);
            if (in == null) {
                return "";
            }
            StringWriter writer = new StringWriter();
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }
            return writer.toString();
        } catch (IOException | RuntimeException e) {
            ExceptionUtils.reportException(e);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly(in);
        }
    }

    // ---- the same helpers under the names other callers use ----

    /**
     * The same map as {@link #locks}.
     */
    public static final ConcurrentMap<String, ReentrantReadWriteLock> LOCKS = locks;

    public static Uri getUriForFile(Context context, String path) {
        return getFileUri(context, path);
    }

    /**
     * Same -1 results as fileLength.
     */
    public static long getFileSize(String path) {
        return fileLength(path);
    }

    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        grantUriToActivities(context, intent, uri);
    }
}
