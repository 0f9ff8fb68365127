// Stand-in for the host platform: the request context of a session, bound to the thread.
package kd.bos.context;

import kd.bos.session.SessionInfo;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    private final String globalSessionId;
    private final SessionInfo sessionInfo;

    RequestContext(String globalSessionId, SessionInfo sessionInfo) {
        this.globalSessionId = globalSessionId;
        this.sessionInfo = sessionInfo;
    }

    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    public long getCurrUserId() {
        return sessionInfo.getUserId();
    }

    public String getUserName() {
        return sessionInfo.getUserName();
    }

    public String getAccountId() {
        return sessionInfo.getAccountId();
    }

    public String getTenantId() {
        return sessionInfo.getTenantId();
    }

    public String getTenantCode() {
        return sessionInfo.getTenantCode();
    }

    public String getGlobalSessionId() {
        return globalSessionId;
    }
}
