/*
 * Reads the Google Play services advertising id through the stored Context and returns it under
 * the AdvertisingID key. If Play services is missing or needs repair, an I/O error occurs or no
 * info comes back, the map stays empty instead of throwing, so the id is simply absent from the
 * upload.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdvertisingIdCollector implements DataCollector {
    public final Context context;


    public AdvertisingIdCollector(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> collect() {

        Map<String, String> variables = new HashMap<>();

        String advertisingID = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // Assertions are normally off on Android, so a null info reaches getId and its
            // NullPointerException is caught below.
            assert adInfo != null;
            advertisingID = adInfo.getId();
        } catch (GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
        } catch (IOException | NullPointerException e) {
        }

        // The key is only added when an id was read.
        if (advertisingID != null) {
            variables.put("AdvertisingID", advertisingID);
        }

        return variables;
    }
}
