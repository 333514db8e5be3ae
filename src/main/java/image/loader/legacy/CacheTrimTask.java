/*
 * Background job that rescans one cache directory, recomputes the owner's byte total, and deletes
 * the oldest third of its files when that total exceeds the directory's limit. DiskCache starts it
 * from put, and it clears the owner's trimThread when finished so another trim can start.
 */
package image.loader.legacy;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheTrimTask implements Runnable {
	public final DiskCache owner;
	public final Context context;
	public final int cacheType;
	public CacheTrimTask(DiskCache owner, Context context, int cacheType) {
		this.owner = owner;
		this.context = context;
		this.cacheType = cacheType;
	}
    @Override
    public void run() {
        // Priority 10 is Android's background priority, so the scan does not compete with
        // foreground work.
        Process.setThreadPriority(10);
        try {
            File cacheDir = owner.getDirectory(context, cacheType);
            List<File> files = new ArrayList<File>();
            if (cacheDir != null) {
                File[] listFiles = cacheDir.listFiles();
                if (listFiles != null) {
                    // The total is reset only when the listing succeeded, so a failed listing
                    // keeps the previous estimate.
                    owner.diskSize = 0;
                    for (File file : listFiles) {
                        if (!(file == null || !file.exists() || !file.isFile())) {
                            owner.diskSize += file.length();
                            files.add(file);
                        }
                    }
                }
            }
            // over the limit: delete the oldest third of the files
            if (owner.diskSize > owner.getMaxSize(cacheType)) {
                Collections.sort(files, new DiskCache.LastModifiedComparator());
                // Example: 10 files give 10 / 3 = 3 deletions, and fewer than 3 files delete none.
                for (int i = 0; i < (files.size() / 3); i++) {
                    File oldFile = (File) files.get(i);
                    if (!(oldFile == null || !oldFile.exists() || !oldFile.isFile())) {
                        owner.diskSize -= oldFile.length();
                        oldFile.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
        owner.trimThread = null;
    }
}
