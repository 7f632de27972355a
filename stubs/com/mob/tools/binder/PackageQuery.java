// Stand-in for MobTech's package query (com.mob.tools.binder.PackageQuery): asks Android's
// PackageManager directly.
package com.mob.tools.binder;

import android.content.Context;

public class PackageQuery {
    public static Object invokeRemote(Context context, String pkgName, int flags) throws Throwable {
        return context.getPackageManager().getPackageInfo(pkgName, flags);
    }
}
