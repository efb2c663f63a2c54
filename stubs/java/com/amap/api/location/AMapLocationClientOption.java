/* Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how the
   client locates; here only whether it stops after the first fix. Written from this app's calls. */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
