package qy.sdk.module.kit.base.core.api;

import java.util.Map;

/**
 * The module kit's registry of named services; the launcher installs the default one.
 */
public final class KitRegistry {
    public static Impl impl;

    private KitRegistry() {
    }

    public interface Impl {
        void register(String name, Object service);

        Object get(String name);

        Map<String, Object> all();
    }

    public static void register(String name, Object service) {
        if (impl != null) {
            impl.register(name, service);
        }
    }

    public static Object get(String name) {
        return impl == null ? null : impl.get(name);
    }
}
