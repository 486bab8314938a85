/*
 * Takes a snapshot of battery state from the sticky ACTION_BATTERY_CHANGED broadcast and returns
 * it as one JSON string under the Battery key. The raw status, derived charging flags and a level
 * fraction fill a BatteryInfo, which Gson serializes using only its @Expose fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class BatteryCollector implements DataCollector {
    public final Context context;


    public BatteryCollector(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> collect() {
        Map<String, String> variables = new HashMap<>();

        final BatteryInfo info = new BatteryInfo();

        final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing; the call only returns the last sticky battery intent,
        // or null if none exists.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        // Without a sticky intent, no Battery entry is produced.
        if (batteryStatus == null) return variables;


        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        info.setStatus(status);

        // A full battery counts as charging, so a device at 100% on the charger reports true.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        info.setCharging(isCharging);

        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Any other plug value, such as wireless or -1 when the extra is missing, leaves both the
        // usb and ac flags false.
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        info.setUsbCharge(usbCharge);

        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        info.setAcCharge(acCharge);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The level is a fraction, not a percent: level 45 with scale 100 gives 0.45, and if both
        // extras are missing, -1 / -1 gives 1.0.
        float batteryStatusLevel = level / (float) scale;
        info.setLevel(batteryStatusLevel);

        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            String json = gson.toJson(info);
            variables.put("Battery", json);
        } catch (Exception e) {
        }

        return variables;
    }
}
