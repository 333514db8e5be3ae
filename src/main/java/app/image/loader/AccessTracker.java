/*
 * Records when each image key was first requested and, on a hit, adds the wait since then to
 * totalAccessTime. ImageLoader stamps keys and counts requests, and recordAccess consumes the
 * stamp; both lock accessTimes while touching the map.
 */
package app.image.loader;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unused")
public final class AccessTracker {
    public int accessCount;
    public long totalAccessTime;
    public Map<String, Long> accessTimes = new LinkedHashMap<String, Long>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            // Caps the map at 100 keys by evicting the earliest inserted one.
            return size() > 100;
        }
    };

    public void recordAccess(String key, boolean hit) {
        Long time;
        synchronized (this.accessTimes) {
            time = this.accessTimes.get(key);
            if (time != null) {
                this.accessTimes.remove(key);
            }
        }

        if (hit && time != null) {
            long accessTime = System.currentTimeMillis() - time;
            // Overflow guard: the sum is left unchanged rather than wrapping past Long.MAX_VALUE.
            if (Long.MAX_VALUE - this.totalAccessTime > accessTime) {
                this.totalAccessTime += accessTime;
            }
        }
    }
}
