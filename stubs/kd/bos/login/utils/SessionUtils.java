// Stand-in for the host platform.
package kd.bos.login.utils;

import java.util.Map;

import kd.bos.session.SessionDAO;

public class SessionUtils {

    public static Map<String, String> getSessionInfo(SessionDAO sessionDAO, String sessionId) {
        return sessionDAO.get(sessionId);
    }
}
