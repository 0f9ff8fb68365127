// Stand-in for the host platform.
package kd.bos.session;

import java.util.Map;

public class SessionManager {

    public static SessionInfo getSessionInfo(Map<String, String> sessionInfo) {
        return new SessionInfo(sessionInfo);
    }
}
