/*
 * Keeps per-day counters in a file named info.xcrash that processes share through file locks.
 * prepareInfoFile must run first: it sets filePath and sizes the file. The file is read as fifteen
 * 8-byte longs, and each counter uses one slot for its count and one for the day it was last
 * touched, counted in days since the epoch. incrementCount and getCount lock the file and then
 * call updateCount or readCount, which restart or ignore a count whose stored day is not today.
 * Nothing is counted or read while enabled is false.
 */
package app.crash.report2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Date;

/**
 * 按天记录计数，数据保存在 info.xcrash 文件中
 */
public class DailyCounter {
    public static final DailyCounter INSTANCE = new DailyCounter();
    /**
     * The file holds 120 bytes, which is fifteen longs, so slot indexes must stay between 0 and
     * 14.
     */
    public static final int BUFFER_SIZE = 0x78;
    public boolean enabled;
    public String filePath;

    public DailyCounter() {
        enabled = false;
        filePath = null;
    }

    public final boolean prepareInfoFile(String dir) {
        boolean dirOk;

        File logDir;
        logDir = new File(dir);
        dirOk = false;
        try {
            // An existing path is accepted only if it is a directory. A failed mkdirs is caught by
            // the re-check, not by its return value.
            if (logDir.exists()) {
                dirOk = logDir.isDirectory();
            } else {
                logDir.mkdirs();
                if (logDir.exists() && logDir.isDirectory()) {
                    dirOk = true;
                }
            }
        } catch (Exception exception) {
        }

        if (dirOk) {
            filePath = dir + "/info.xcrash";
            File file;
            file = new File(filePath);
            try {
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        return false;
                    }
                    if (!file.exists()) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // A file that already has its full size keeps its counters. Only a new or short file
            // is rewritten.
            if (file.length() >= BUFFER_SIZE) {
                return true;
            }

            FileOutputStream os = null;
            DataOutputStream dos = null;
            boolean createOk = false;
            try {
                byte[] buffer = new byte[120];
                Arrays.fill(buffer, (byte) 0);
                // Opening with append set to false truncates the file, so it ends up as exactly
                // 120 zero bytes. A stored day of zero never equals today, so every counter starts
                // over.
                os = new FileOutputStream(file, false);
                dos = new DataOutputStream(os);

                // The exclusive lock stops another process from reading half-written data. The
                // lock goes away when dos.close closes the channel.
                os.getChannel().lock();
                dos.write(buffer);
                dos.flush();

                createOk = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return createOk;
        }
        return false;

    }

    // 同一天则累加计数，否则记录新的日期并把计数置为 1
    public final void updateCount(RandomAccessFile file, int idxT, int idxM, long day) throws IOException {
        file.seek(idxM * 8);
        long curDay = day;
        long preDay = file.readLong();
        // Each slot index times 8 is its byte offset. For example, if the stored day is 5, today
        // is 5 and the count is 3, the count becomes 4. If the stored day is 4, day 5 is written
        // and the count is set to 1.
        if (curDay == preDay) {
            file.seek(idxT * 8);
            long t = file.readLong();
            t += 1;
            file.seek(idxT * 8);
            file.writeLong(t);
            return;
        } else {
            file.seek(idxM * 8);
            file.writeLong(day);
            file.seek(idxT * 8);
            file.writeLong(1);
            return;
        }
    }

    public final void incrementCount(int idxTotal, int idxMonthly) {
        if (!enabled) {
            return;
        }
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            // Counts whole days since the epoch in UTC, so 172800000 ms gives day 2 and counts
            // roll over at UTC midnight.
            long day = new Date().getTime() / (24 * 3600 * 1000);
            // With rws, each write goes straight to storage, and lock blocks until no other holder
            // has the file.
            raf = new RandomAccessFile(filePath, "rws");
            lock = raf.getChannel().lock();
            updateCount(raf, idxTotal, idxMonthly, day);
        } catch (Exception e) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // 记录的日期不是当天时返回 0
    public final long readCount(RandomAccessFile file, int idxTotal, int idxMonthly, long day) throws IOException {
        file.seek(idxMonthly * 8);
        long curDay = day;
        long preDay = file.readLong();
        // A count left from an earlier day reads as 0 but stays in the file.
        if (curDay == preDay) {
            file.seek(idxTotal * 8);
            long t = file.readLong();
            return t;
        } else {
            return 0;
        }
    }

    public final int getCount(int idxTotal, int idxMonthly) {
        if (!enabled) return 0;
        // The result starts at 1, so a failure to open, lock or read returns 1, not 0.
        int result = 1;
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            long day = new Date().getTime() / (24 * 3600 * 1000);
            raf = new RandomAccessFile(filePath, "rws");
            lock = raf.getChannel().lock();
            result = (int)readCount(raf, idxTotal, idxMonthly, day);
        } catch (Exception e) {
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
