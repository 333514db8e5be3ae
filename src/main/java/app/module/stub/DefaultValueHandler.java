/*
 * InvocationHandler for dynamic proxies that answers every call with a default value chosen only
 * from the method's return type. It never reads the proxy or the arguments.
 */
package app.module.stub;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 接口打桩,用以对接无实现的模块
 */
public final class DefaultValueHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> retType = method.getReturnType();

        // Primitive returns: void gives null, boolean gives false, and every other primitive gives
        // a boxed zero, so an int method yields Integer 0.
        if (retType.isPrimitive()) {
            if (retType == void.class) {
                return null;
            }

            if (retType == boolean.class) {
                return false;
            }

            // Zero of the exact primitive type, boxed, read from a fresh one-element array.
            return Array.get(Array.newInstance(retType, 1), 0);
        }

        // String returns get an empty string rather than null.
        if (retType == String.class) {
            return "";
        }

        if (retType == Boolean.class) {
            return false;
        }

        // Zero boxed in the matching wrapper type for each of these.
        if (retType == Byte.class) {
            return (byte) 0;
        }
        if (retType == Character.class) {
            return (char) 0;
        }
        if (retType == Double.class) {
            return 0d;
        }
        if (retType == Float.class) {
            return 0f;
        }
        if (retType == Integer.class) {
            return 0;
        }
        if (retType == Long.class) {
            return 0L;
        }
        if (retType == Short.class) {
            return (short) 0;
        }

        if (retType == Void.class) {
            return null;
        }

        // Arrays come back empty with the right component type, so a String[] method gets a
        // zero-length String[].
        if (retType.isArray()) {
            return Array.newInstance(retType.getComponentType(), 0);
        }

        // Every other reference type, including interfaces and collections, gets null.
        return null;
    }
}
