/*
 * Serializes any Collection into a list of JSON values. It rebuilds a typed Collection from an
 * input of class a by picking a concrete class for the declared raw type, then converting each
 * element with the first type argument.
 */
package app.json;

import app.reflect.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a;

public final class CollectionTypeAdapter implements TypeSerializer, TypeDeserializer {
    @Override
    public final boolean supports(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object deserialize(Object json, Type type) {
        // A null return lets JsonConverter move on to the next deserializer.
        if (!json.getClass().equals(a.class)) {
            return null;
        }
        final Collection collection;
        final Class<?> clazz = TypeUtils.getRawClass(type);
            // The checks run in order, so the first match wins: Set<X> and Collection<X> get a
            // HashSet, SortedSet<X> gets a TreeSet, and List<X> falls through to ArrayList.
            if (clazz == AbstractCollection.class) {
                collection = new ArrayList();
            } else if (clazz.isAssignableFrom(HashSet.class)) {
                collection = new HashSet();
            } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
                collection = new LinkedHashSet();
            } else if (clazz.isAssignableFrom(TreeSet.class)) {
                collection = new TreeSet();
            } else if (clazz.isAssignableFrom(ArrayList.class)) {
                collection = new ArrayList();
            } else if (clazz.isAssignableFrom(EnumSet.class)) {
                Class<?> enumType = Object.class;
                // A raw EnumSet leaves enumType as Object.class, and EnumSet.noneOf then throws
                // because Object is not an enum.
                if (type instanceof ParameterizedType) {
                    enumType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
                collection = EnumSet.noneOf((Class<Enum>) enumType);
            } else {
                // Any other type must be a concrete class with an accessible no-arg constructor; a
                // failure becomes IllegalArgumentException naming the class.
                try {
                    collection = (Collection) clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("create instane error, class " + clazz.getName());
                }
            }
        // A raw, unparameterized type throws here even when the input has no elements.
        if (type instanceof ParameterizedType) {
            // Only support T<?>
            final Type iType = ((ParameterizedType) type).getActualTypeArguments()[0];
            // The loop bound calls ((a) json).a() on every pass, and each ((a) json).a(i) is
            // converted with the type argument, so List<List<String>> recurses.
            for (int i = 0; i < ((a) json).a(); i++) {
                collection.add(JsonConverter.fromJsonValue(((a) json).a(i), iType));
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return collection;
    }

    @Override
    public final Object serialize(Object object) {
        // supports() only accepts Collection types, so this cast holds; null items come back null
        // from toJsonValue and are kept.
        final Iterable collection = (Iterable) object;
        List<Object> jsonValues = new ArrayList<>();
        for (Object item : collection) {
            jsonValues.add(JsonSerializer.toJsonValue(item));
        }
        return jsonValues;
    }
}
