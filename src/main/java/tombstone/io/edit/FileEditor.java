package tombstone.io.edit;

import java.io.File;

import xcrash.TombstoneManager;

/**
 * Edits the crash log files xCrash writes.
 */
public final class FileEditor {

    private FileEditor() {
    }

    /**
     * Adds a section named key with the content to the end of the log at logPath; false when it
     * cannot be written.
     */
    public static boolean append(String logPath, String key, String content) {
        return TombstoneManager.appendSection(logPath, key, content);
    }

    /**
     * Deletes the log file; false when it could not be deleted.
     */
    public static boolean delete(File file) {
        return TombstoneManager.deleteTombstone(file);
    }
}
