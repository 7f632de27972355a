// Stand-in for MobTech's privacy feature gate (com.mob.commons.FeatureGate), which no registry
// serves: no MobTech feature has been granted, so every gate is closed.
package com.mob.commons;

public class FeatureGate {
    public static boolean canQueryPackages() {
        return false;
    }

    public static boolean canGetSystemService() {
        return false;
    }

    public static boolean canRequestLocation() {
        return false;
    }
}
