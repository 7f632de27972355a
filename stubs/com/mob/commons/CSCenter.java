// Stand-in for MobTech's data-collection switches (com.mob.commons.CSCenter), which no registry
// serves: phone-state collection is off and the network type is unknown (-1).
package com.mob.commons;

public class CSCenter {
    private static final CSCenter INSTANCE = new CSCenter();

    public static CSCenter getInstance() {
        return INSTANCE;
    }

    public boolean isPhoneStateDataEnable() {
        return false;
    }

    public int getNetworkType() {
        return -1;
    }
}
