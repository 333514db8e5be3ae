/*
 * Immutable holder for an advertising id string.
 */
package identity.gaid;

public final class GaidResult {
    public final String gaid;

    public GaidResult(String gaid, boolean isLimited) {
        this.gaid = gaid;
    }
}
