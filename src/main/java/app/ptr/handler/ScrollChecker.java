package app.ptr.handler;

public interface ScrollChecker {
    boolean isAtTop();

    /**
     * deltaY is the scroll amount being tested for the content.
     */
    boolean canScroll(int deltaY);
}
