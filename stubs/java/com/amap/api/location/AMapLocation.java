/* Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one location fix; like
   the real class it is an android.location.Location. Written from this app's calls. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 when the fix succeeded; this client hands on only real fixes, so it is always 0. */
    public int getErrorCode() {
        return 0;
    }
}
