package com.taltatro.securemessengerr.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.ui.broadcastAndReports.PublishReportActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.TimeUnit;

import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The positions the device reports (through the Play services stand-in, from Android's
 * LocationManager) reach the backend: the service that Home starts sends each one, the location
 * screen of the report form keeps its own for the next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static long hours;

    /** A position of provider, an hour after the last one (the service asks for one an hour). */
    private static Location at(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(TimeUnit.HOURS.toNanos(++hours));
        return location;
    }

    private static void backendHolds(double lat, double lng) {
        Wait.until("the backend to keep " + lat, () -> {
            JsonObject kept = Backend.getJson("/stub/users/anna@chat.example");
            return kept.has("lat") && ("" + lat).equals(kept.get("lat").getAsString()) && ("" + lng).equals(kept.get("lng").getAsString());
        });
    }

    @Test
    public void positionsReachTheBackend() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);   // a device with GPS and network positions on
        SignedIn.as(ANNA);
        Prefs.setUserNew(false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        ServiceController<LocationSenderService> service = null;
        try {
            Intent start = Session.lastStart(LocationSenderService.class);
            assertNotNull("Home starts the location service", start);
            service = Robolectric.buildService(LocationSenderService.class, start).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();   // connected, it asks for updates

            locations.simulateLocation(at(LocationManager.GPS_PROVIDER, 52.52, 13.405));
            backendHolds(52.52, 13.405);
            locations.simulateLocation(at(LocationManager.GPS_PROVIDER, 52.53, 13.415));
            backendHolds(52.53, 13.415);
            service.destroy();
            service = null;

            ActivityController<PublishReportActivity> report = Robolectric.buildActivity(PublishReportActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();   // its location screen checks the settings, then asks for updates
            report.pause().stop().start().resume();   // the screen goes off and on: the updates start again
            shadowOf(Looper.getMainLooper()).idle();
            locations.simulateLocation(at(LocationManager.NETWORK_PROVIDER, 48.1371, 11.5754));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(48.1371, Prefs.getUserLocation().getLatitude(), 0);
            SignedIn.signIn(SignedIn.chooseCompany(), ANNA);
            backendHolds(48.1371, 11.5754);
        } finally {
            if (service != null)
                service.destroy();
        }
    }
}
