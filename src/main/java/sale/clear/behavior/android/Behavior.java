package sale.clear.behavior.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sale.clear.behavior.android.exceptions.InvalidSessionIdException;
import sale.clear.behavior.android.exceptions.SessionIDAlreadyUsedException;

import unnamed.AdvertisingIdCollector;
import unnamed.BatteryCollector;
import unnamed.BehaviorManager;
import unnamed.DataCollector;
import unnamed.DeviceIdCollector;
import unnamed.LocationCollector;
import unnamed.ScreenCollector;
import unnamed.SessionIdStore;
import unnamed.SessionPayload;
import unnamed.SystemInfoCollector;

/**
 * Process-wide entry point. One instance, and so one BehaviorManager, is kept for the life of the
 * process.
 */
public class Behavior {
    private static Behavior mInstance;

    private final BehaviorManager mBehaviorManager;

    private Behavior(String appId) {
        mBehaviorManager = new BehaviorManager(appId);
    }

    /**
     * Only the first call's appId is kept. Later calls ignore it but still rebind the context
     * and rebuild the collectors. The context must be an Activity, because LocationCollector casts
     * it.
     */
    public static synchronized Behavior getInstance(Context context, String appId) {
        if (mInstance == null)
            mInstance = new Behavior(appId);

        BehaviorManager manager = mInstance.mBehaviorManager;
        manager.context = context;
        // Every call replaces the collector list with a fresh one bound to the given context
        List<DataCollector> collectors = new ArrayList<>();
        collectors.add(new LocationCollector(manager.context));
        collectors.add(new ScreenCollector(manager.context));
        collectors.add(new BatteryCollector(manager.context));
        collectors.add(new SystemInfoCollector(manager.context));
        collectors.add(new AdvertisingIdCollector(manager.context));
        collectors.add(new DeviceIdCollector(manager.context));
        manager.collectors = collectors;
        return mInstance;
    }

    public String generateSessionID(){
        return UUID.randomUUID().toString();
    }

    /**
     * Returns before any data is sent. Collection and upload run on a separate thread, and their
     * failures are never reported here.
     */
    public void collectDeviceInformation(String sessionId) throws SessionIDAlreadyUsedException, InvalidSessionIdException {
        BehaviorManager manager = mBehaviorManager;
        SessionPayload payload = new SessionPayload();
        // App carries the appId given to the first getInstance call.
        payload.setApp(manager.appId);
        Context context = manager.context;
        // Null, or fewer than 5 characters, is rejected before anything is stored.
        if (sessionId == null || sessionId.length() < 5) {
            throw new InvalidSessionIdException();
        }
        // Registering also persists the ID. A repeat throws below and nothing is uploaded.
        boolean isNewSessionId = SessionIdStore.tryRegisterSessionId(context, sessionId);
        if (isNewSessionId) {
            // Make a new preferences editor
            SharedPreferences.Editor editor = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit();
            // The latest accepted ID is kept under csbSessionID in the same preferences file that
            // SessionIdStore uses.
            editor.putString("csbSessionID", sessionId);
            // Apply changes
            editor.apply();
            payload.setSessionId(sessionId);
            Runnable task = manager.createUploadTask(payload);
            Thread thread = new Thread(task);
            thread.start();
        } else {
            throw new SessionIDAlreadyUsedException();
        }
    }
}
