/*
 * Keeps a small ring of recent time-stamped debug lines in a lazily created singleton. append
 * evicts old lines and adds the new one while holding the lock. snapshot copies the lines under
 * the lock and returns the copy newest first.
 */
package app.authcheck;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class DebugLogBuffer {
    public static volatile DebugLogBuffer instance = null;
    public int bufferedChars;
    public final LinkedList<String> entries = new LinkedList<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("(HH:mm:ss)");

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static DebugLogBuffer getInstance() {
        if (instance == null) {
            synchronized (DebugLogBuffer.class) {
                if (instance == null) {
                    instance = new DebugLogBuffer();
                }
            }
        }
        return instance;
    }

    public void append(String msg) {
        this.lock.lock();
        try {
            // Evicts the oldest lines until fewer than 7 remain and the character count is under
            // 20480. Example: with 7 stored lines, one poll leaves 6 before the new line is added.
            while (this.entries.size() >= 7 || this.bufferedChars >= 20480) {
                String eldest = this.entries.poll();
                this.bufferedChars -= eldest.length();
            }
            String stamped = this.timeFormat.format(new Date()) + msg;
            this.entries.offer(stamped);
            this.bufferedChars += stamped.length();
        } finally {
            this.lock.unlock();
        }
    }

    public LinkedList<String> snapshot() {
        LinkedList<String> out = new LinkedList<>();
        this.lock.lock();
        try {
            out.addAll(this.entries);
        } finally {
            this.lock.unlock();
        }
        Collections.reverse(out);
        return out;
    }
}
