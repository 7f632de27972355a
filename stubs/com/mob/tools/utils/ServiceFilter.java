// Stand-in for MobTech's service filter (com.mob.tools.utils.ServiceFilter): it filters nothing out.
package com.mob.tools.utils;

public class ServiceFilter {
    private static final ServiceFilter INSTANCE = new ServiceFilter();

    public static ServiceFilter getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(String name) {
        return true;
    }
}
