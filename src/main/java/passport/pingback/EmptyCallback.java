/*
 * An empty Marker, handed to the fingerprint request in PassportStatistics as its extra helper.
 */
package passport.pingback;

import app.listener.Marker;

public final class EmptyCallback implements Marker {
}
