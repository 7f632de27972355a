// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): an Android Location. The
// administrative area code is AMap's own data and is not known here.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * Always empty here; AMap's AMapLocation returns the area code of the fix.
     */
    public String getAdCode() {
        return "";
    }
}
