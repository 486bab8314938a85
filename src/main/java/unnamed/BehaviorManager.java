/*
 * Holds the app id, the current Context and collector list, and the shared Uploader. It builds the
 * background task that merges every collector's map into the session payload and posts it as JSON.
 * The public context and collectors fields are assigned from outside and must be set before a task
 * runs.
 */
package unnamed;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BehaviorManager {

    public Context context;

    public final String appId;

    public List<DataCollector> collectors;

    public final Uploader uploader;


    public BehaviorManager(String appId) {
        this.appId = appId;
        this.uploader = Uploader.getInstance();
    }

    private void collectAndUpload(SessionPayload payload) {
        // Locking on the manager makes tasks from different sessions collect and upload one at a
        // time.
        synchronized (this) {
            Map<String, String> vars = new HashMap<>();

            try {
                for (DataCollector collector : collectors) {
                    Map<String, String> collected = collector.collect();
                    // When two collectors use the same key, the later one in the list wins.
                    vars.putAll(collected);
                }
            } catch (Exception e) {
                // One collector throwing, or a null list, drops the whole upload for this session,
                // and nothing is sent.
                return;
            }
            payload.setVariables(vars);
            try {
                String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(payload);
                uploader.sendVariables(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NotNull
    public final Runnable createUploadTask(SessionPayload payload) {
        // The task reads the collectors field when it runs, not when it is created, so a list
        // replaced in the meantime is the one used.
        return () -> collectAndUpload(payload);
    }

}
