package app.fragment;

/**
 * Interceptable back pressed event.
 */
public interface BackInterceptable {

    /**
     * Returns whether the back pressed event has been consumed.
     *
     * @return true if the back pressed event has been intercepted.
     */
    boolean isBackConsumed();
}
