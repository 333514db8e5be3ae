package platform.core.lib.widget.refresh.indicator;

/**
 * Pull state shared by a pull-to-refresh layout and its header and footer: how far the content
 * is pulled (currentPos, in pixels), the offset at which a release refreshes, the offset at
 * which the footer loads more, and the furthest pull allowed.
 */
public class PtrIndicator {

    /**
     * Current pull distance in pixels; 0 when not pulled.
     */
    public int currentPos = 0;

    /**
     * Pull distance from which a release starts the refresh.
     */
    public int offsetToRefresh = 0;

    /**
     * Footer height from which the list loads more; 0 while the footer is disabled.
     */
    public int offsetToLoadMore = 0;

    /**
     * Furthest pull distance a header allows.
     */
    public float maxPullOffset = 0f;

    /**
     * Ratio a header sets from maxPullOffset (a fifth of it) to damp the pull.
     */
    public float offsetRatio = 0f;

    /**
     * True once the pull has reached offsetToRefresh, so a release will refresh.
     */
    public boolean isRefreshPending() {
        return currentPos >= offsetToRefresh;
    }

    /**
     * Pull distance before the last move, where the current touch started, and the last move's
     * step (currentPos - lastPos).
     */
    public int lastPos = 0;
    public int startPos = 0;
    public int offset = 0;

    /**
     * True while a finger is down on the layout.
     */
    public boolean underTouch = false;

    public boolean isUnderTouch() {
        return underTouch;
    }

    /**
     * True when nothing is pulled out.
     */
    public boolean isInStartPosition() {
        return currentPos == 0;
    }
}
