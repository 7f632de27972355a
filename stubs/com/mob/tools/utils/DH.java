// Stand-in for MobTech's device helper (com.mob.tools.utils.DH). The stand-in has no MobTech SDK
// context, so it reaches no system service and grants no permission; reflective calls are plain
// Java reflection.
package com.mob.tools.utils;

public class DH {
    public static class SyncMtd {
        public static Object getSystemServiceSafe(String name) {
            return null;
        }

        public static boolean checkPermission(String permission) {
            return false;
        }

        @SuppressWarnings("unchecked")
        public static <T> T invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
            return (T) receiver.getClass().getMethod(name, types).invoke(receiver, args);
        }
    }
}
