/*
 * Holds text params by name and a list of file entries, both null until assigned; each FileEntry
 * joins a field name, a file name and a File.
 */
package net.jalvovia.form;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MultipartParams {
    public Map<String, String> params = null;
    public List<FileEntry> files = null;

    public static class FileEntry {
        public String name;
        public String fileName;
        public File file;

        public FileEntry(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }

}
