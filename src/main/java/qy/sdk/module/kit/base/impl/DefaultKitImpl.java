package qy.sdk.module.kit.base.impl;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qy.sdk.module.kit.base.core.api.KitRegistry;

/**
 * The kit registry as a map in this process.
 */
public final class DefaultKitImpl implements KitRegistry.Impl {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    @Override
    public void register(String name, Object service) {
        services.put(name, service);
    }

    @Override
    public Object get(String name) {
        return services.get(name);
    }

    @Override
    public Map<String, Object> all() {
        return Collections.unmodifiableMap(services);
    }
}
