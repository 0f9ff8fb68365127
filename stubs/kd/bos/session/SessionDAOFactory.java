// Stand-in for the host platform: one session store serves every session.
package kd.bos.session;

public class SessionDAOFactory {

    private static final SessionDAO SESSION_DAO = new SessionDAO();

    public static SessionDAO getSessionDAO(String sessionId) {
        return SESSION_DAO;
    }
}
