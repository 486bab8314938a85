/*
 * Returns a random id kept in the app's private preferences under the DeviceGeneratedId key. It
 * creates and saves the id on first use, so later calls, across sessions and restarts, report the
 * same value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceIdCollector implements DataCollector {
    public final Context context;

    public DeviceIdCollector(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> collect() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE);
        String uniqueID = sharedPrefs.getString("csbGeneratedID", null);
        // A new UUID is made only when none is stored, and it lasts until the app's data is
        // cleared.
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            // Make a new preferences editor
            SharedPreferences.Editor editor = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit();

            // Edit the saved preferences
            editor.putString("csbGeneratedID", uniqueID);

            // Apply changes
            editor.apply();
        }

        Map<String, String> values = new HashMap<>();

        // The stored value is returned at once, even though apply writes the new id to disk
        // asynchronously.
        values.put("DeviceGeneratedId", uniqueID);
        return values;
    }
}
