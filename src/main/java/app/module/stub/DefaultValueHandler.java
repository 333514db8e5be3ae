package app.module.stub;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 接口打桩,用以对接无实现的模块
 */
public final class DefaultValueHandler implements InvocationHandler {

    /**
     * Returns a neutral default for the method's return type so callers of a proxied interface do
     * not fail on null unboxing.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> retType = method.getReturnType();

        if (retType.isPrimitive()) {
            if (retType == void.class) {
                return null;
            }

            if (retType == boolean.class) {
                return false;
            }

            // Boxed Integer 0 for every other primitive; a long, double or char return would fail
            // to unbox it with ClassCastException.
            return 0;
        }

        if (retType == String.class) {
            return "";
        }

        if (retType == Boolean.class) {
            return false;
        }

        // Same Integer 0 for all of these, so a Long or Double return type gets a value it cannot
        // be cast to.
        if (retType == Byte.class || retType == Character.class
                || retType == Double.class || retType == Float.class
                || retType == Integer.class || retType == Long.class
                || retType == Short.class) {
            return 0;
        }

        if (retType == Void.class) {
            return null;
        }

        // Empty array of the right component type, so callers can loop over it without a null
        // check.
        if (retType.isArray()) {
            return Array.newInstance(retType.getComponentType(), 0);
        }

        // Any other reference type, collections included, yields null.
        return null;
    }
}
