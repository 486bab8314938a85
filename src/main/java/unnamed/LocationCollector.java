/*
 * Reports the fused provider's last known location as one JSON string under the Location key. The
 * constructor builds the client from the Context cast to an Activity; if the Play services
 * location classes are absent, the client stays null and collect returns an empty map. Without
 * fine or coarse permission, or with no cached fix, an empty LocationInfo is still serialized, so
 * the key holds an empty object.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class LocationCollector implements DataCollector {
    public FusedLocationProviderClient locationClient;
    public final Context context;

    public LocationCollector(Context context) {
        this.context = context;
        try {
            // A Context that isn't an Activity throws ClassCastException here; only
            // NoClassDefFoundError is caught.
            locationClient = LocationServices.getFusedLocationProviderClient((Activity) context);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public Map<String, String> collect() {
        Map<String, String> variables = new HashMap<>();

        if (locationClient == null) return variables;

        LocationInfo info;

        // Either permission is enough; coarse only gives a less precise fix.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The last location is a cached fix, and the task may complete with a null result.
            Task<Location> locationTask = locationClient.getLastLocation();

            // Busy-waits until the last known location is available
            while (!locationTask.isComplete()) {
            }

            // If the task failed, getResult throws, and that ends collect; the manager then drops
            // the whole upload.
            Location location = locationTask.getResult();

            info = location != null ? new LocationInfo(location) : new LocationInfo();
        } else {
            info = new LocationInfo();
        }

        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            String json = gson.toJson(info);
            variables.put("Location", json);
        } catch (Exception e) {

        }

        return variables;
    }
}
