/*
 * Identifies a group of pingbacks that share a base URL, a default-params flag and a pending flag.
 * The three values are joined into one string, and equality and hashing use only that string. For
 * example, URL "u", true and false give the key "u-true_false".
 */
package app.pingback.send;

import org.velreren.android.pingback.Pingback;

public class PingbackKey {
    public final boolean addDefaultParams;
    public final String url;
    public final boolean compress;
    public final String key;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PingbackKey)) {
            return false;
        }

        PingbackKey keyObject = (PingbackKey) o;

        return keyObject.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public PingbackKey(Pingback pingback) {
        // Must run first so that baseUrl is filled in before it is read.
        pingback.parseUrl();
        url = pingback.baseUrl;
        addDefaultParams = pingback.addDefaultParams;
        // compress takes its value from the pingback's pending flag.
        compress = pingback.pending;
        StringBuilder builder = new StringBuilder();

        builder.append(url);
        builder.append("-");
        builder.append(addDefaultParams);
        builder.append("_");
        builder.append(compress);

        key = builder.toString();
    }
}
