/*
 * Holds request start times by key and adds the elapsed time of each successful request to
 * totalTimeMs. The map keeps insertion order and drops its oldest entry once it holds more than
 * 100, so unfinished requests are eventually forgotten. Reads and writes of both the map and the
 * total are synchronized on the map.
 */
package app.imageloader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TimingTracker {
    public Map<String, Long> requests;
    public long totalTimeMs;
    public int hitCount;
    public boolean enabled;
    
    public TimingTracker() {
        this.requests = new LinkedHashMap<String, Long>() {
            @Override
            public boolean removeEldestEntry(final Map.Entry<String, Long> entry) {
                // Insertion order makes the evicted entry the oldest started request.
                return this.size() > 100;
            }
        };
    }
    
    public void endRequest(final String key, final boolean success) {
        Long startTime;
        synchronized (this.requests) {
            // Reading and removing under one lock means a key's start time is consumed at most
            // once.
            startTime = this.requests.get(key);
            if (startTime != null) {
                this.requests.remove(key);
            }
        }
        // Failed requests and keys with no recorded start add nothing to the total.
        if (success && startTime != null) {
            final long elapsed = System.currentTimeMillis() - startTime;
            synchronized (this.requests) {
                final long totalTimeMs = this.totalTimeMs;
                // skip the update when the total would overflow
                if (Long.MAX_VALUE - totalTimeMs > elapsed) {
                    this.totalTimeMs = totalTimeMs + elapsed;
                }
            }
        }
    }
}
