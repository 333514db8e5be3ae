package app.deviceid.sdk.io;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Small file helpers for the device-id code: read and write a whole text file, close streams
 * without throwing, and find the current process name.
 */
public final class FileIo {

    /**
     * Whether this is the app's main process; null until a caller has worked it out.
     */
    public static Boolean isMainProcess = null;

    private FileIo() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is being discarded
        }
    }

    /**
     * The whole file as UTF-8 text; "" when it is missing or cannot be read.
     */
    public static String readText(Context context, File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } catch (IOException | SecurityException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
        return text.toString();
    }

    public static String readFile(Context context, File file) {
        return readText(context, file);
    }

    /**
     * Replaces the file's content with the text, creating missing parent folders; returns whether
     * it was written.
     */
    public static boolean writeText(Context context, File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The name of the process this code runs in: from the activity manager, else from
     * /proc/self/cmdline; "" when neither tells.
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        String cmdline = readText(context, new File("/proc/self/cmdline"));
        int end = cmdline.indexOf('\0');
        return (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
    }
}
