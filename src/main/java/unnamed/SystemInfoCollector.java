/*
 * Each call reads every value fresh from Build, the default Locale and the secure settings, with
 * nothing cached between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Build and locale values, and the device's ANDROID_ID, read through the Context. The model is sent
 * under both Model and DeviceModel.
 */
public class SystemInfoCollector implements DataCollector {
    public final Context context;

    public SystemInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> collect() {
        Map<String, String> variables = new HashMap<>();
        variables.put("OSVersion", Build.VERSION.RELEASE);
        // The locale is read at call time, so a locale change shows up in the next session's
        // upload.
        variables.put("LanguageCode", Locale.getDefault().getLanguage());
        // This is the country name written in the default locale's language, not a country code.
        variables.put("DisplayCountry", Locale.getDefault().getDisplayCountry());
        // A fixed library version string, separate from the OS version above.
        variables.put("SDKVersion", "4.0.0-rc.3");
        variables.put("Manufacturer", Build.MANUFACTURER);
        variables.put("Model", Build.MODEL);
        variables.put("DeviceModel", Build.MODEL);
        variables.put("BuildUser", Build.USER);
        variables.put("BuildHardware", Build.HARDWARE);
        variables.put("Platform", "Android");
        // ANDROID_ID is per device, and from Android 8 it is also scoped to the app signing key
        // and user.
        variables.put("VisitorIdentifierForVendor", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        return variables;
    }
}
