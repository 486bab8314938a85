/*
 * Records session ids as a string set in private preferences and reports whether an id is new, so
 * each stored id is accepted only once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class SessionIdStore {
    public static boolean tryRegisterSessionId(Context context, String sessionId) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> sessionIds = new TreeSet<>(context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).getStringSet("csbSessionIdsSet", new TreeSet<>()));

        final int maxStoredIds = 1000;
        // At 1000 stored ids, the set is cut to sorted positions 500 to 998, which is 499 ids,
        // before the new one is added. The order is lexical, not by age, and ids cut here can be
        // accepted again later.
        if (sessionIds.size() >= maxStoredIds) {
            sessionIds = new TreeSet<>(new ArrayList<>(sessionIds)
                    .subList(maxStoredIds / 2, sessionIds.size() - 1));
        }
        // add returns false for an id already present, and then nothing is written.
        boolean result = sessionIds.add(sessionId);
        if (result) {
            SharedPreferences.Editor editor = context.getSharedPreferences("sale.clear.android.behavior.PermissionsPreferences", Context.MODE_PRIVATE).edit();
            editor.putStringSet("csbSessionIdsSet", sessionIds).apply();
        }
        return result;
    }
}
