/*
 * Holds the callback that ProgressFinisher reads to reach the panel it completes.
 */
package app.pingback;

public class ProgressOwner {
    public ProgressCallback listener = null;

    public interface ProgressCallback {
    }
}
