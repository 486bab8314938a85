/*
 * Holds one battery snapshot for Gson under short JSON keys, and only the @Expose fields are
 * written.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatteryInfo {
    /**
     * Boxed fields stay null until set, and Gson leaves out null fields by default, so unset
     * values don't appear in the JSON.
     */
    @Expose
    @SerializedName("l")
    private Float level;

    @Expose
    @SerializedName("s")
    private Integer status;

    @Expose
    @SerializedName("c")
    private Boolean charging;

    @Expose
    @SerializedName("u")
    private Boolean usbCharge;

    @Expose
    @SerializedName("ac")
    private Boolean acCharge;

    public void setLevel(float level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setUsbCharge(boolean usbCharge) {
        this.usbCharge = usbCharge;
    }

    public void setAcCharge(boolean acCharge) {
        this.acCharge = acCharge;
    }
}
