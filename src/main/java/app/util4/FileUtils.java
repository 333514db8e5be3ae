package app.util4;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Ensure the parent directory of the path is exist.
     *
     * @param path
     *            File's full path (including the file name)
     * @return true if the parent directory is correct and exist, or mkdirs's
     *         result.
     */
    public static boolean ensureParentDir(String path) {
        // Reduces the path to its parent directory, so "/data/x/f.txt" becomes "/data/x". A path
        // with no separator yields no parent and returns false.
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(File.separator);
            path = index == -1 ? "" : path.substring(0, index);
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // An existing directory counts as success; in every other case the result is whatever
        // mkdirs returns.
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }
}
