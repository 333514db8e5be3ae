package app.network;

/**
 * 过滤带有排除注解的字段
 */
public final class AnnotationExclusionStrategy implements d.l.c.a {

    /**
     * A field is excluded when it carries the v.b.a.a annotation.
     */
    @Override
    public boolean a(d.l.c.b field) {
        return field.a.getAnnotation(v.b.a.a.class) != null;
    }

    /**
     * No class is ever excluded as a whole.
     */
    @Override
    public boolean b(Class<?> cls) {
        return false;
    }
}
