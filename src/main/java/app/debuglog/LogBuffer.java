/*
 * Fixed-size ring of log lines kept in memory. add stamps each line with time, process id and
 * thread id and writes it at the cursor; toString prints the ring oldest first. The list grows
 * until it holds capacity entries, after which entries are reused in place. Both methods lock on
 * the entries list.
 */
package app.debuglog;

import android.os.Process;

import app.errors.ThrowableHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LogBuffer {

    public int capacity = 200;
    public int cursor = 0;
    public List<app.debuglog.LogBuffer.LogEntry> entries;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    public LogBuffer(int capacity) {
        this.capacity = capacity;
        entries = new ArrayList<>();
    }

    /**
     * Set once the cursor first wraps; from then on add overwrites rather than inserts, and
     * toString starts reading at the cursor.
     */
    public boolean wrapped = false;
    /**
     * When false, add drops every line.
     */
    public boolean enabled = true;
    /**
     * Offset from monotonic milliseconds to wall-clock time, captured on the first add.
     */
    public volatile long baseTimeMillis = 0;

    public void add(String tag, String level, String message) {
        if (!enabled) {
            return;
        }
        if (entries == null) {
            return;
        }
        // nanoTime divided by one million gives monotonic milliseconds. If the first add sees wall
        // time 1,000,000 ms at 400 monotonic ms, the base becomes 999,600; a later add at 650
        // monotonic ms is stamped 1,000,250, whatever the wall clock does meanwhile.
        final long nanoTime = System.nanoTime();
        final long tmpTime = nanoTime / (1000L * 1000L);
        if (baseTimeMillis == 0) {
            baseTimeMillis = System.currentTimeMillis() - tmpTime;
        }
        final long timeMillis = baseTimeMillis + tmpTime;

        final int pid = Process.myPid();
        final int tid = Process.myTid();

        synchronized (entries) {
            // With capacity 3, three adds fill slots 0 to 2; the fourth resets the cursor to 0,
            // overwrites slot 0 and leaves the cursor at 1. With capacity 0 the first add wraps at
            // once and nothing is stored.
            if (cursor >= capacity) {
                cursor = 0;
                wrapped = true;
            }
            // Before wrapping the cursor equals the list size, so this insert appends.
            if (!wrapped) {
                entries.add(cursor, new app.debuglog.LogBuffer.LogEntry());
            }
            if (entries.size() > 0 && cursor < entries.size()) {
                app.debuglog.LogBuffer.LogEntry entry = entries.get(cursor);
                entry.level = level;
                entry.tag = tag;
                entry.message = message;
                entry.pid = pid;
                entry.tid = tid;
                entry.timeMillis = timeMillis;
                cursor++;
            }
        }
    }

    @Override
    public String toString() {
        String logString = "";
        try {
            if (entries == null || entries.size() <= 0) {
                return logString;
            }
            synchronized (entries) {
                StringBuilder builder = new StringBuilder();
                int beginNumber = 0;
                // Once wrapped, reading starts at the cursor, which is the oldest slot, and goes
                // around the ring; capacity 3 with cursor 1 reads slots 1, 2, 0.
                if (wrapped) {
                    beginNumber = cursor;
                }
                int lines;
                if (wrapped) {
                    lines = capacity;
                } else {
                    lines = entries.size();
                }
                for (int index = 0; index < lines; index++) {
                    LogEntry entry = entries.get((index + beginNumber) % lines);
                    builder.append(entry.toString());
                }
                logString = builder.toString();
            }
        } catch (Throwable throwable) {
            ThrowableHandler.handle(throwable);
            return "";
        }
        return logString;
    }

    public class LogEntry {
        public String tag;
        public String level;
        public String message;
        public int tid;
        public int pid;
        public long timeMillis;

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append(dateFormat.format(timeMillis)).append(" ").append(pid)
                    .append(" ").append(tid).append(" ").append(level).append(" ").append(tag).append(" ")
                    .append(message);

            // A line longer than 512 chars is cut to its first 511 plus a newline; other lines get
            // a newline appended. LogEntry is an inner class, so dateFormat is the owning
            // buffer's.
            if (builder.length() > 512) {
                builder.insert(511, "\n");
                return builder.toString().substring(0, 512);
            } else {
                builder.append("\n");
                return builder.toString();
            }

        }
    }
}
