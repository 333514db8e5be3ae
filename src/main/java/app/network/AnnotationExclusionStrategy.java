package app.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import common.gson.annotation.Exclude;

/**
 * 过滤带有排除注解的字段
 */
public final class AnnotationExclusionStrategy implements ExclusionStrategy {

    /**
     * A field is excluded when it carries the Exclude annotation.
     */
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(Exclude.class) != null;
    }

    /**
     * No class is ever excluded as a whole.
     */
    @Override
    public boolean shouldSkipClass(Class<?> cls) {
        return false;
    }
}
