/*
 * Reads the frozen-frame summary file that FileWriteTask writes and parses its first three
 * comma-separated numbers. It then posts a ReportUploadTask with those numbers to the shared
 * TaskExecutor. A missing or empty file, content without a comma, or fewer than three fields ends
 * the task without an upload.
 */
package app.monitor.block;

import android.text.TextUtils;

import app.util4.FileUtils;
import app.util4.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

public class FileReadTask implements Runnable {
    public final FrozenFrameProvider provider;

    @Override
    public void run() {
        String fileName = provider.getFilePath();
        int mode = FileUtils.DEFAULT_FLAG;
        File file = new File(fileName);
        StringBuilder builder = new StringBuilder("");
        if (file.isFile()) {
            BufferedReader reader = null;
            try {
                // Each line gets CRLF appended, and the trim before splitting removes the trailing
                // one.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\r\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String content = builder.toString();
        // Example: content 3,120,45 gives frozen count 3, total count 120 and average fall 45; any
        // fields after the third are ignored.
        if (!TextUtils.isEmpty(content) && content.contains(",")) {
            String[] result = content.trim().split(",");
            if (result.length < 3) {
                return;
            }
            FrozenFrameProvider provider = this.provider;
            // A field that is not a whole number makes parseLong throw NumberFormatException,
            // which this method does not catch.
            long frozenFrameCount = Long.parseLong(result[0]);
            long totalFrameCount = Long.parseLong(result[1]);
            long avgFrameFall = Long.parseLong(result[2]);
            Objects.requireNonNull(provider);
            TaskExecutor.INSTANCE.post(new ReportUploadTask(provider, frozenFrameCount, totalFrameCount, avgFrameFall));
        }
    }

    public FileReadTask(FrozenFrameProvider provider) {
        this.provider = provider;
    }
}
