package tombstone;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the regular files whose name ends with one of the suffixes.
 */
public final class SuffixFileFilter implements FileFilter {
    private final String[] suffixes;

    public SuffixFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName();
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
