// Stand-in for the location service SDK, which can't be had here: receives a location result.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
