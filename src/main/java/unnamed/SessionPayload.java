/*
 * Forms the JSON body of one upload, holding the app id, the session id and the merged collector
 * map under App, SessionID and Variables.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SessionPayload {
    @Expose
    @SerializedName("App")
    private String app;

    @Expose
    @SerializedName("SessionID")
    private String sessionId;

    @Expose
    @SerializedName("Variables")
    private Map<String, String> variables;

    /**
     * Behavior passes the appId given when the instance was first created.
     */
    public void setApp(String app) {
        this.app = app;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The map is stored by reference, not copied.
     */
    public void setVariables(Map<String, String> sessionVariables) {
        this.variables = sessionVariables;
    }

}
