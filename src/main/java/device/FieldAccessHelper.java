package device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Opens fields for reflective reads. */
public final class FieldAccessHelper {

    private FieldAccessHelper() {
    }

    /** Makes the field readable when it, or the class declaring it, is not public. */
    public static void makeAccessible(Field field) {
        if (field == null) {
            return;
        }
        if (!Modifier.isPublic(field.getModifiers())
                || !Modifier.isPublic(field.getDeclaringClass().getModifiers())
                || Modifier.isFinal(field.getModifiers())) {
            field.setAccessible(true);
        }
    }
}
