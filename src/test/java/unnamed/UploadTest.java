/*
 * Robolectric tests for the session ID store, the Uploader and BehaviorManager's upload task,
 * using the local profiler server. They cover trimming of the stored ID set, a refused POST that
 * is printed instead of thrown, and an upload that a failing collector stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import profiler.ProfilerServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ProfilerServer.start();
        // Clearing received keeps bodies from earlier tests out of the empty-queue check at the
        // end.
        ProfilerServer.received.clear();
    }

    @Test
    public void sessionIdStoreTrimsAtOneThousandIds() {
        SharedPreferences preferences = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE);
        Set<String> ids = new TreeSet<>();
        for (int i = 0; i < 1000; i++) {
            ids.add(String.format("id%04d", i));
        }
        // Seeds the stored set with exactly 1000 IDs, id0000 through id0999.
        preferences.edit().putStringSet("csbSessionIdsSet", ids).commit();

        // Afterwards 500 IDs remain: the 499 from id0500 to id0998 plus the new one, so both
        // id0499 and id0999 are gone.
        assertTrue(SessionIdStore.tryRegisterSessionId(context, "new-session"));

        Set<String> kept = preferences.getStringSet("csbSessionIdsSet", null);
        assertEquals(500, kept.size());
        assertTrue(kept.containsAll(List.of("id0500", "id0998", "new-session")));
        assertFalse(kept.contains("id0499") || kept.contains("id0999"));
    }

    @Test
    public void uploaderPrintsARefusedPostAndThrowsNothing() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block restores System.out even if sendVariables throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // The body has no SessionID or Variables, so the server answers 400.
            Uploader.getInstance().sendVariables("{\"App\":\"demo-app\"}");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("variables POST ERROR: 400"));
    }

    @Test
    public void aThrowingCollectorDropsTheWholeUpload() {
        BehaviorManager manager = new BehaviorManager("demo-app");
        // The second collector throws on every call.
        manager.collectors = List.of(new SystemInfoCollector(context), () -> {
            throw new IllegalStateException("collector failed");
        });

        // run() returns without throwing, and the queue is checked at once for any posted body.
        manager.createUploadTask(new SessionPayload()).run();

        assertTrue(ProfilerServer.received.isEmpty());
    }
}
