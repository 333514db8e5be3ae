package app.log2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends log lines to the upload log files; one writer at a time, so lines from several upload
 * threads never interleave.
 */
public final class LogFileWriter {
    public static final LogFileWriter instance = new LogFileWriter();

    private LogFileWriter() {
    }

    public synchronized void write(String text, String path, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped; the upload goes on
        }
    }
}
