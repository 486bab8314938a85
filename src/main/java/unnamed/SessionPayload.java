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
     * Despite the parameter name, Behavior passes the session ID given when the instance was first
     * created.
     */
    public void setApp(String mPlatform) {
        this.app = mPlatform;
    }

    public void setSessionId(String companyId) {
        this.sessionId = companyId;
    }

    public void setVariables(Map<String, String> sessionVariables) {
        this.variables = sessionVariables;
    }

}
