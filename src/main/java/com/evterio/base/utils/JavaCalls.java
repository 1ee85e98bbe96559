/*
 * Calls a static method by class and method name through reflection. It matches a declared method
 * by name, staticness and argument types, makes it accessible, then invokes it. Any failure,
 * including a missing class or no matching method, ends in null.
 */
package com.evterio.base.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection calls into hidden platform classes.
 */
public class JavaCalls {

    /**
     * Calls the public-or-hidden static method methodName of className with args (primitives
     * boxed). Returns its result, or null when the class or a matching method is missing or the
     * call fails.
     */
    public static Object callStaticMethod(String className, String methodName, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethods covers only this class's own methods, not inherited ones; among
            // overloads the first one accepted in reflection order is called.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    // The receiver is null because the method is static; a void method also
                    // returns null here, the same as a failure.
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // Counts must match exactly: there is no varargs or default handling.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // isInstance on a primitive class is always false, so int is checked as Integer: an
            // Integer 5 then fits an int parameter.
            Class<?> type = box(types[i]);
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
            // null fits any reference parameter but not a primitive, since it cannot be unboxed.
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive parameter type left by this point.
        return Character.class;
    }
}
