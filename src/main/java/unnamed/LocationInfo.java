/*
 * Carries one location reading for Gson under short JSON keys; with the no-argument constructor
 * every field stays null, which serializes as an empty object.
 */
package unnamed;

import android.location.Location;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    @Expose
    @SerializedName("alt")
    private Double altitude;

    @Expose
    @SerializedName("lot")
    private Double longitude;

    @Expose
    @SerializedName("lat")
    private Double latitude;

    @Expose
    @SerializedName("hac")
    private Float horizontalAccuracy;

    @Expose
    @SerializedName("s")
    private Float speed;

    @Expose
    @SerializedName("vac")
    private Float verticalAccuracy;

    @Expose
    @SerializedName("p")
    private String provider;


    public LocationInfo() {

    }

    /**
     * Copies position, accuracy, speed and provider from the reading.
     */
    public LocationInfo(Location location) {
        this.altitude = location.getAltitude();
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
        this.horizontalAccuracy = location.getAccuracy();
        this.speed = location.getSpeed();
        this.provider = location.getProvider();

        // Vertical accuracy needs API 26, so on older devices it stays null and is left out of the
        // JSON.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.verticalAccuracy = location.getVerticalAccuracyMeters();
        }
    }
}
