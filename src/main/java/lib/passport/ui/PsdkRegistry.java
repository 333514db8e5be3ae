package lib.passport.ui;

/**
 * Where the host app registers its PsdkCallback for the account pages; while none is set the
 * pages take their plain routes.
 */
public final class PsdkRegistry {
    public static PsdkCallback callback;

    private PsdkRegistry() {
    }
}
