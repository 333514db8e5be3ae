package beat.apm.crash.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The crash counters file in the crash dir: 16 long slots. A counter slot holds how many crashes
 * of one kind were written on the day held in its day slot; the start-up resets the counters of
 * a past day, and a crash adds one to today's.
 */
public final class CrashRecorder {
    public static final CrashRecorder INSTANCE = new CrashRecorder();
    public static final int SLOTS = 16;
    public static final String RECORD_NAME = "crash_record";

    public volatile boolean ready;
    public File recordFile;

    private CrashRecorder() {
    }

    /** Makes the crash dir and the counters file; true when both are there. */
    public boolean prepare(String crashDir) throws IOException {
        File dir = new File(crashDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, RECORD_NAME);
        if (!file.exists() || file.length() < SLOTS * 8L) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rws")) {
                raf.setLength(SLOTS * 8L);
            }
        }
        recordFile = file;
        return true;
    }

    /** When the day slot holds another day, it gets {@code day} and the counter slot goes to 0. */
    public void updateRecord(RandomAccessFile file, int daySlot, int countSlot, long day) throws IOException {
        if (read(file, daySlot) != day) {
            write(file, daySlot, day);
            write(file, countSlot, 0L);
        }
    }

    /** Adds one to today's counter and answers the new count. */
    public synchronized long increment(int daySlot, int countSlot, long day) {
        if (!ready || recordFile == null) {
            return 0;
        }
        try (RandomAccessFile file = new RandomAccessFile(recordFile, "rws")) {
            updateRecord(file, daySlot, countSlot, day);
            long count = read(file, countSlot) + 1;
            write(file, countSlot, count);
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    public synchronized long count(int countSlot) {
        if (!ready || recordFile == null) {
            return 0;
        }
        try (RandomAccessFile file = new RandomAccessFile(recordFile, "r")) {
            return read(file, countSlot);
        } catch (IOException e) {
            return 0;
        }
    }

    private static long read(RandomAccessFile file, int slot) throws IOException {
        file.seek(slot * 8L);
        return file.readLong();
    }

    private static void write(RandomAccessFile file, int slot, long value) throws IOException {
        file.seek(slot * 8L);
        file.writeLong(value);
    }
}
