/*
 * Robolectric tests for single collectors, each read through the map that collect() returns. They
 * cover the location JSON built from a delayed last location, battery JSON built from the sticky
 * battery broadcast, and a generated device ID that later collectors reuse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void locationWaitsForTheLastLocationAndSendsItsValues() {
        // Granting fine location lets the collector go on to read a location.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationCollector collector = new LocationCollector(activity);
        TaskCompletionSource<Location> lastLocation = new TaskCompletionSource<>();
        // The proxy returns the same unfinished task for every method called on the client, so the
        // collector gets it from whichever method it uses.
        collector.locationClient = (FusedLocationProviderClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (client, method, args) -> lastLocation.getTask());
        Location location = new Location("gps");
        location.setAltitude(760);
        location.setLongitude(-46.5);
        location.setLatitude(-23.5);
        location.setAccuracy(12);
        location.setSpeed(3);
        location.setVerticalAccuracyMeters(4);
        // The result is set 200 ms later on another thread, so the assertion passes only if
        // collect() waits for the task; the expected keys map altitude, longitude, latitude,
        // accuracy, speed, vertical accuracy and provider.
        Executors.newSingleThreadScheduledExecutor().schedule(() -> lastLocation.setResult(location), 200, TimeUnit.MILLISECONDS);

        assertEquals("{\"alt\":760.0,\"lot\":-46.5,\"lat\":-23.5,\"hac\":12.0,\"s\":3.0,\"vac\":4.0,\"p\":\"gps\"}",
                collector.collect().get("Location"));
    }

    @Test
    public void batteryReadsLevelAsFractionAndThePlug() {
        // Charging status (2) and USB plug give "s":2, "c":true, "u":true and "ac":false, while
        // level 45 of scale 100 gives "l":0.45.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));

        assertEquals("{\"l\":0.45,\"s\":2,\"c\":true,\"u\":true,\"ac\":false}", new BatteryCollector(activity).collect().get("Battery"));
    }

    @Test
    public void batteryWithoutStickyIntentGivesNoKey() {
        // With no battery broadcast sent, collect() leaves the Battery key out instead of writing
        // an empty value.
        assertFalse(new BatteryCollector(activity).collect().containsKey("Battery"));
    }

    @Test
    public void deviceIdIsMadeOnceAndReused() {
        String first = new DeviceIdCollector(activity).collect().get("DeviceGeneratedId");

        assertNotNull(first);
        // A second collector instance returns the same ID, so the ID is kept outside the instance
        // that made it.
        assertEquals(first, new DeviceIdCollector(activity).collect().get("DeviceGeneratedId"));
    }
}
