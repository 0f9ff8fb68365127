package kd.fi.fatvs;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContextCreator;
import kd.bos.orm.RecordStore;
import kd.bos.session.SessionDAOFactory;
import kd.bos.session.SessionManager;

/**
 * Does the host's part for the tests: the records in the store and a signed-in session.
 */
public final class TestHost {

    public static void load(String records) {
        RecordStore.load(JSON.parseObject(records));
    }

    /** Stores the session and binds its request context to this thread, as for a signed-in request. */
    public static void openSession(String sessionId) {
        Map<String, String> session = new HashMap<>();
        // The AIO test expects these exact values back in AccountInfoVO, with userId as 1001L.
        session.put("userId", "1001");
        session.put("userName", "zhangsan");
        session.put("accountId", "acct-01");
        session.put("tenantId", "tenant-01");
        session.put("tenantCode", "demo");
        SessionDAOFactory.getSessionDAO(sessionId).put(sessionId, session);
        // Each call rebinds this thread's context, so the last session opened wins. Tests use this
        // to leave a different session on the thread.
        RequestContextCreator.createForOnlySesssion(sessionId, SessionManager.getSessionInfo(session), "web");
    }
}
