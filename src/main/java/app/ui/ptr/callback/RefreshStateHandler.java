/*
 * Two-method contract for reading and setting whether something is refreshing.
 */
package app.ui.ptr.callback;

public interface RefreshStateHandler {
    boolean isRefreshing();

    void setRefreshing(boolean refreshing);
}
