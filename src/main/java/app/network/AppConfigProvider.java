package app.network;

/**
 * Provider that returns a new AppConfigImpl on every get.
 */
public final class AppConfigProvider implements p0.a.a {

    public static final class Holder {
        /**
         * Single shared provider instance; caching is added by the wrapper in AppComponentImpl.
         */
        public static final AppConfigProvider instance = new AppConfigProvider();
    }

    @Override
    public Object get() {
        return new AppConfigImpl();
    }

}
