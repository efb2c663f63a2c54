/*
 * Grants location permissions, enables GPS and feeds one fix to the shadow location manager before
 * the main screen exists, so the screen can find a location as soon as it asks. Checking the
 * nearby tab then loads a map page whose address starts with that fix, longitude first.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.dordanor.zgjky.module.StoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nearby places: the main screen's nearby tab opens the map page around the device's location. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void nearbyPageOpensForTheLocationGiven() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.1552);
        here.setLatitude(30.2911);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);

        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        tabs.check(R.id.tab_rim);
        // Idling runs the work the tab change posted, including the page load read below.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) main.findViewById(R.id.mWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL carries longitude then latitude, matching the values set on the fix.
        assertTrue(url, url.startsWith("http://m.amap.com/around/?locations=120.1552,30.2911&"));
    }
}
