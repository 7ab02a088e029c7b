/*
 * Robolectric tests of the two picker screens that hand back a choice as an activity result: a
 * three-level job-type list, and a city list with a letter bar and a location label. Lists are
 * clicked through tap, which lays the ListView out first. Results are read from the shadow
 * activity's result code and result intent. Backend.start runs before each test, and the job-type
 * test polls with Backend.await until the first level appears. One test swaps in HangzhouGeocoder
 * so that reverse geocoding yields a fixed city.
 */
package com.lannelio.ly;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelio.ly.activity.FastLocationActivity;
import com.lannelio.ly.activity.JobTypeFiltrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static void tap(ListView lv, int i) {
        // A fixed 480 by 800 measure and layout give the list its row views. performItemClick then
        // passes position i and returns true only if an item-click listener ran, which assertTrue
        // requires.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        assertTrue(shadowOf(lv).performItemClick(i));
    }

    // Three levels from /jobs/types; a third-level tap returns name and id under 111.
    @Test
    public void jobTypePickerReturnsThirdLevelUnder111() throws Exception {
        JobTypeFiltrationActivity a = Robolectric.buildActivity(JobTypeFiltrationActivity.class).setup().get();
        View l1 = a.findViewById(R.id.activity_job_type_filtration_layout1_all);
        View l2 = a.findViewById(R.id.activity_job_type_filtration_layout2_all);
        View l3 = a.findViewById(R.id.activity_job_type_filtration_layout3_all);
        // The first level becomes visible only after the type tree arrives, so the test waits for
        // it; each lower level stays GONE until a row in the level above is tapped.
        Backend.await(() -> l1.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, l2.getVisibility());
        tap((ListView) a.findViewById(R.id.activity_job_type_filtration_lv1), 3);
        assertEquals(View.VISIBLE, l2.getVisibility());
        assertEquals(View.GONE, l3.getVisibility());
        tap((ListView) a.findViewById(R.id.activity_job_type_filtration_lv2), 0);
        assertEquals(View.VISIBLE, l3.getVisibility());
        // A third-level tap must finish the screen at once, returning result code 111 with the
        // chosen name and its id as string extras.
        tap((ListView) a.findViewById(R.id.activity_job_type_filtration_lv3), 1);
        assertTrue(a.isFinishing());
        assertEquals(111, shadowOf(a).getResultCode());
        assertEquals("Android开发", shadowOf(a).getResultIntent().getStringExtra("WillJobActivity_str"));
        assertEquals("412", shadowOf(a).getResultIntent().getStringExtra("WillJobActivity_id"));
    }

    // A-Z list from city.json, no location -> 定位失败, letter bar jumps, header rows ignored, a city returns under 222.
    @Test
    public void cityPickerListsJumpsAndReturnsCity() throws Exception {
        FastLocationActivity a = Robolectric.buildActivity(FastLocationActivity.class).setup().get();
        // Idling runs the work the screen posted during setup; since this test grants no location
        // permission or fix, the label must show the failure text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", ((TextView) a.findViewById(R.id.activity_fast_lacation_city_tv)).getText().toString());
        ListView lv = a.findViewById(R.id.activity_fast_lacation_lv);
        assertEquals(27, lv.getCount());
        assertEquals("S", lv.getItemAtPosition(16));
        assertEquals(0, lv.getFirstVisiblePosition());
        View bar = a.findViewById(R.id.side_letter_bar);
        // The bar must have been laid out by setup; with a zero height, every computed touch would
        // land at y 0.
        assertTrue(bar.getHeight() > 0);
        // Aims at the middle of the S slot, on the assumption that the bar splits its height
        // evenly among 26 letters: 'S' - 'A' is 18, so a 520-pixel bar gives y = 520 × 18.5 / 26 =
        // 370.
        float y = bar.getHeight() * ('S' - 'A' + 0.5f) / 26;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A single touch must both select the S letter row and scroll it to the top of the list.
        assertEquals(16, lv.getSelectedItemPosition());
        assertEquals(16, lv.getFirstVisiblePosition());
        // Position 0 is a letter row, so tapping it must not finish the screen; the city at
        // position 11 does finish it and returns its name under 222.
        tap(lv, 0);
        assertFalse(a.isFinishing());
        tap(lv, 11);
        assertTrue(a.isFinishing());
        assertEquals(222, shadowOf(a).getResultCode());
        assertEquals("杭州市", shadowOf(a).getResultIntent().getStringExtra("cityName"));
    }

    // Location: a located city shows on the label and the back icon returns it under 222.
    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void locatedCityIsShownAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the screen may read the last known fix; the
        // coordinates only need to exist, because HangzhouGeocoder ignores them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(30.27);
        loc.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        FastLocationActivity a = Robolectric.buildActivity(FastLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州市", ((TextView) a.findViewById(R.id.activity_fast_lacation_city_tv)).getText().toString());
        // The back icon returns the located city under 222 rather than leaving with no result.
        a.findViewById(R.id.base_back_iv).performClick();
        assertEquals(222, shadowOf(a).getResultCode());
        assertEquals("杭州市", shadowOf(a).getResultIntent().getStringExtra("cityName"));
    }
}
