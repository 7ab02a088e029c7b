// Stand-in for the location service SDK, which can't be had here: built on Android's LocationManager
// (last known location) and Geocoder (locality). startLocation() posts one result to the main thread:
// code 0 with the city, 12 when there is no location, 4 when the city can't be named.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    private AMapLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last == null) {
            return new AMapLocation(12, null);
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return new AMapLocation(0, addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            // falls through to the failure below
        }
        return new AMapLocation(4, null);
    }
}
