// Stand-in for the location service SDK, which can't be had here: a result, error code 0 on success
// (then the city is set), non-zero on failure.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String city;

    public AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
