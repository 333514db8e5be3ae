/*
 * Tells Gson to skip any field carrying the Exclude annotation, both when writing and reading
 * JSON; whole classes are never skipped.
 */
package app.beat.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import common.gson.annotation.Exclude;

public final class GsonExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
