/*
 * Robolectric tests for the Behavior entry point built for app "demo-app", checked against the
 * local profiler server. One test seeds battery and Android ID values, collects device information
 * for a new session ID and checks the JSON body the server received. The other test checks that
 * refused session IDs throw and that nothing is posted.
 */
package sale.clear.behavior.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import profiler.ProfilerServer;
import sale.clear.behavior.android.exceptions.InvalidSessionIdException;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;
import unnamed.SessionIdStore;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {
    private Activity activity;
    private Behavior behavior;

    @Before
    public void setUp() throws Exception {
        // start returns at once after its first call, so clearing received is what keeps bodies
        // from earlier tests out of this one.
        ProfilerServer.start();
        ProfilerServer.received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        behavior = Behavior.getInstance(activity, "demo-app");
    }

    @Test
    public void collectDeviceInformationPostsTheDevicePayload() throws Exception {
        // Level 80 of scale 100 gives "l":0.8 in the expected Battery value; with no status or
        // plug extras the expected value has "s":-1 and all three flags false.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // A fixed Android ID lets the test compare it with VisitorIdentifierForVendor.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String sessionId = behavior.generateSessionID();

        behavior.collectDeviceInformation(sessionId);

        // poll blocks up to 30 seconds for a body; if none arrives it returns null and the parse
        // fails the test.
        JsonObject payload = JsonParser.parseString(ProfilerServer.received.poll(30, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals("demo-app", payload.get("App").getAsString());
        assertEquals(sessionId, payload.get("SessionID").getAsString());
        JsonObject variables = payload.getAsJsonObject("Variables");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(String.valueOf(metrics.widthPixels), variables.get("ScreenWidth").getAsString());
        assertEquals(String.valueOf(metrics.heightPixels), variables.get("ScreenHeight").getAsString());
        assertEquals("{\"l\":0.8,\"s\":-1,\"c\":false,\"u\":false,\"ac\":false}", variables.get("Battery").getAsString());
        assertTrue(variables.keySet().containsAll(List.of("LanguageCode", "DisplayCountry", "SDKVersion",
                "Manufacturer", "Model", "DeviceModel", "BuildUser", "BuildHardware", "Platform")));
        assertEquals("9774d56d682e549c", variables.get("VisitorIdentifierForVendor").getAsString());
        assertEquals(Build.VERSION.RELEASE, variables.get("OSVersion").getAsString());
        // The generated device ID and the last session ID are read back from this preferences file
        // to match them against the payload.
        SharedPreferences preferences = activity.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE);
        assertEquals(preferences.getString("csbGeneratedID", null), variables.get("DeviceGeneratedId").getAsString());
        assertEquals(sessionId, preferences.getString("csbSessionID", null));
        // No location permission is granted in this test, and the expected Location value is an
        // empty JSON object.
        assertEquals("{}", variables.get("Location").getAsString());
        assertFalse(variables.has("AdvertisingID"));
    }

    @Test
    public void refusedSessionIdsThrowAndSendNothing() throws Exception {
        String usedId = behavior.generateSessionID();
        // Registering the ID first marks it as used, so the first call below must throw
        // SessionIDAlreadyUsedException.
        SessionIdStore.tryRegisterSessionId(activity, usedId);

        assertThrows(SessionIDAlreadyUsedException.class, () -> behavior.collectDeviceInformation(usedId));
        // Both a short string and null are rejected with InvalidSessionIdException.
        assertThrows(InvalidSessionIdException.class, () -> behavior.collectDeviceInformation("abcd"));
        assertThrows(InvalidSessionIdException.class, () -> behavior.collectDeviceInformation(null));
        // A null result after one second shows that none of the three refused calls posted a body.
        assertNull(ProfilerServer.received.poll(1, TimeUnit.SECONDS));
    }
}
