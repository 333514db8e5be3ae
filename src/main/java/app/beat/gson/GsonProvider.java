/*
 * Builds a Gson instance that pretty-prints its output and leaves out fields marked with Exclude.
 */
package app.beat.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Provider;

/**
 * GSON Provider
 *
 */
public final class GsonProvider implements Provider {
    public final GsonModule module;

    public GsonProvider(GsonModule gsonModule) {
        this.module = gsonModule;
    }

    /**
     * Each call creates a fresh exclusion strategy and a new Gson, so two callers never receive
     * the same instance.
     */
    @Override
    public Object get() {
        GsonExclusionStrategy gsonExclusionStrategy = new GsonExclusionStrategy();

        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        builder.setExclusionStrategies(gsonExclusionStrategy);
        Gson gson = builder.create();
        return gson;
    }
}
