// Stand-in for MobTech's reflection helper (com.mob.tools.utils.ReflectHelper): plain Java
// reflection; the NoThrow forms answer the default value when the call fails.
package com.mob.tools.utils;

import java.lang.reflect.Method;

public class ReflectHelper {
    public static Class<?> importClassNoThrow(String name, Class<?> defValue) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return defValue;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethodNoThrow(Object receiver, String name, T defValue, Object... args) {
        try {
            return (T) find(receiver.getClass(), name, args.length).invoke(receiver, args);
        } catch (Throwable t) {
            return defValue;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeStaticMethodNoThrow(Class<?> target, String name, T defValue, Object... args) {
        try {
            return (T) find(target, name, args.length).invoke(null, args);
        } catch (Throwable t) {
            return defValue;
        }
    }

    public static <T> T invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
        return DH.SyncMtd.invokeInstanceMethod(receiver, name, args, types);
    }

    public static <T> T invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types, T defValue) {
        try {
            return DH.SyncMtd.invokeInstanceMethod(receiver, name, args, types);
        } catch (Throwable t) {
            return defValue;
        }
    }

    private static Method find(Class<?> type, String name, int argCount) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == argCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
