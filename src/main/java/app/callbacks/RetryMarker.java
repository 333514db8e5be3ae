package app.callbacks;

/** The retry-configuration slot of the app globals (AppGlobals.fallbackConfig); it declares no members. */
public interface RetryMarker {
}
