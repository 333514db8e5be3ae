/*
 * Pairs an id and tag with its creation time, in epoch milliseconds, stamped on construction.
 */
package app.pingback.manager;

public class PingbackRecord {
    public long id;
    public String tag;
    public long timestamp;

    public PingbackRecord(long id, String tag) {
        this.id = id;
        this.tag = tag;

        timestamp = System.currentTimeMillis();
    }
}
