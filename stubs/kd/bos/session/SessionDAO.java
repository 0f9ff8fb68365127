// Stand-in for the host platform: the session store, session info by session id, in memory.
package kd.bos.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionDAO {

    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();

    /** Stores the session: userId, userName, accountId, tenantId and tenantCode. */
    public void put(String sessionId, Map<String, String> sessionInfo) {
        sessions.put(sessionId, sessionInfo);
    }

    public Map<String, String> get(String sessionId) {
        return sessions.get(sessionId);
    }
}
