/*
 * Writes the provider's frozen-frame count, total frame count and average frozen duration to the
 * provider's file as one comma-separated line, replacing earlier contents, for FileReadTask to
 * read back later.
 */
package app.monitor.block;

import android.text.TextUtils;

import app.util4.FileUtils;

import app.common.text.util.BundleFactory;

import java.io.FileWriter;
import java.io.IOException;

public class FileWriteTask implements Runnable {
    public final FrozenFrameProvider provider;

    @Override
    public void run() {
        String fileName = provider.getFilePath();
        StringBuilder builder = BundleFactory.newBuilder("");
        builder.append(provider.frozenFrameCount);
        builder.append(",");
        builder.append(provider.totalFrameCount);
        builder.append(",");
        // Integer division with a divisor of at least 1: 7 frozen frames totalling 100 gives 14,
        // and 0 frames gives totalFrameFall unchanged.
        builder.append(provider.totalFrameFall / Math.max(1L, provider.frozenFrameCount));
        String content = builder.toString();
        int mode = FileUtils.DEFAULT_FLAG;
        if (!TextUtils.isEmpty(content)) {
            FileWriter writer = null;
            try {
                // The parent directory is created first so that FileWriter can open the path.
                FileUtils.ensureParentDir(fileName);
                writer = new FileWriter(fileName, false);
                writer.write(content);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public FileWriteTask(FrozenFrameProvider provider) {
        this.provider = provider;
    }
}
