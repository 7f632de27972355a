// Stand-in for MobTech's permission checker (com.mob.tools.binder.PermissionChecker): asks Android
// whether this app holds the permission.
package com.mob.tools.binder;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private static PermissionChecker instance;
    private final Delegate delegate;

    public interface Delegate {
        boolean isGranted(String permission);
    }

    private PermissionChecker(final Context context) {
        delegate = new Delegate() {
            @Override
            public boolean isGranted(String permission) {
                return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        };
    }

    public static synchronized PermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker(context.getApplicationContext());
        }
        return instance;
    }

    public Delegate getDelegate() {
        return delegate;
    }
}
