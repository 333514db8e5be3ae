/*
 * Catch-all adapter that maps an object's non-static fields, across its class and each superclass
 * below Object, to a sorted map. It also fills a new instance from an input of class b, matching
 * fields by name. Field values recurse through JsonSerializer and JsonConverter, so nested beans,
 * collections and enums use the same chains.
 */
package app.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.json.alipay.b;

public final class ReflectiveTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        // Always true, so this adapter must stay last in both lists or it would shadow every
        // adapter after it.
        return true;
    }

    @SneakyThrows
    @Override
    public final Object serialize(Object source) {
        Class<?> clazz = source.getClass();
        Field[] fields;
        String key;
        Object value;
        // TreeMap orders keys alphabetically. When a subclass and a superclass declare the same
        // field name, the superclass value is put later and overwrites the subclass value.
        final Map<String, Object> map = new TreeMap<>();
        do {
            fields = clazz.getDeclaredFields();
            // The walk stops at Object, whose fields are never read.
            if (clazz.equals(Object.class)) {
                break;
            }
            if (null != fields && fields.length > 0) {
                for (Field field : fields) {
                    String name;
                    // Static fields are skipped, and so is the this$0 reference an inner class
                    // holds to its outer instance.
                    if ((field != null) && !Modifier.isStatic(field.getModifiers()) && !"this$0".equals((name = field.getName()))) {   //去除内部类
                        final boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        // Fields whose value is null are left out of the map.
                        if ((value = field.get(source)) != null) {
                            field.setAccessible(accessible);
                            value = JsonSerializer.toJsonValue(value);
                        }
                    } else {
                        // Resetting value is needed because it is declared outside the loop;
                        // otherwise a skipped field would reuse the previous value and TreeMap
                        // would throw on the null name.
                        value = null;
                        name = null;
                    }
                    if (value != null) {
                        map.put(name, value);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (true);

        return map;
    }

    @SneakyThrows
    @Override
    public final Object deserialize(Object json, Type type) {
        // Returning null for any input not exactly of class b lets the chain continue.
        if (!json.getClass().equals(b.class)) {
            return null;
        }
        final b jsonMap = (b) json;
        // type must be a plain Class with an accessible no-arg constructor; a ParameterizedType
        // fails this cast.
        Class<?> clazz = (Class<?>) type;
        final Object object = clazz.newInstance();
        Field[] fields;
        do {
            fields = clazz.getDeclaredFields();
            if (clazz.equals(Object.class)) {
                break;
            }
            if (null != fields && fields.length > 0) {
                for (final Field field : fields) {
                    final String name = field.getName();
                    final Type fieldType = field.getGenericType();
                    // Fields for which jsonMap.b(name) is false keep the values the constructor
                    // gave them.
                    if (!Modifier.isStatic(field.getModifiers()) && jsonMap.b(name)) {
                        final Object value = jsonMap.a(name);
                        field.setAccessible(true);
                        // getGenericType keeps type arguments, so a List<Foo> field gets Foo
                        // elements. A null result written to a primitive field makes field.set
                        // throw.
                        field.set(object, JsonConverter.fromJsonValue(value, fieldType));
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (true);
        return object;
    }
}
