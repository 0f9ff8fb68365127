// Stand-in for the host platform: builds request contexts and binds them to the thread.
package kd.bos.context;

import kd.bos.session.SessionInfo;

public class RequestContextCreator {

    public static RequestContext createForOnlySesssion(String sessionId, SessionInfo sessionInfo, String source) {
        RequestContext context = new RequestContext(sessionId, sessionInfo);
        RequestContext.set(context);
        return context;
    }

    /** Binds the context to this thread, from which background tasks take it. */
    public static void restoreForThreadPool(RequestContext context) {
        RequestContext.set(context);
    }
}
