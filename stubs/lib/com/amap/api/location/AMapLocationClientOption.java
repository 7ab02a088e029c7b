// Stand-in for the location service SDK, which can't be had here: the client's options.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;

    public void setOnceLocation(boolean onceLocation) {
        // this stand-in delivers one result per startLocation() anyway
        this.onceLocation = onceLocation;
    }
}
