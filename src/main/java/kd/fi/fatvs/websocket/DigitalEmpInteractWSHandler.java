/*
 * Relays each lifecycle event of a digital-employee WebSocket connection to the InteractWSService
 * business service in the fatvs app of the fi cloud, called by name. The three listener callbacks
 * log and pass their event name to invokeBizService, which uses it to choose a three-argument call
 * for connect and close or a four-argument call that carries the message text. setRequestContext
 * first binds a request context built from the connection's session to the current thread, then
 * restores that context for thread-pool use.
 */
package kd.fi.fatvs.websocket;

import java.util.Collections;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.context.RequestContextCreator;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.SessionUtils;
import kd.bos.msgjet.websocket.WebSocketListener;
import kd.bos.msgjet.websocket.WebSocketObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.session.SessionDAO;
import kd.bos.session.SessionDAOFactory;
import kd.bos.session.SessionInfo;
import kd.bos.session.SessionManager;

/**
 * 数字员工交互 websocket 的消息接收类
 *
 */
public class DigitalEmpInteractWSHandler implements WebSocketListener {
    private static final Log log = LogFactory.getLog(DigitalEmpInteractWSHandler.class);
    /**
     * Each constant is both a switch label and the method name called remotely, so renaming one
     * changes which service method is invoked.
     */
    private static final String ONCONNECT = "onConnect";
    private static final String ONMESSAGE = "onMessage";
    private static final String ONCLOSE = "onClose";

    @Override
    public String getType() {
        return DigitalEmpInteractWSHandler.class.getName();
    }

    @Override
    public void onConnect(WebSocketObject wsObject) {
        log.info("sid = {}, 数字员工交互服务开始连接", wsObject.getIdentifyType());
        this.invokeBizService(ONCONNECT, wsObject, null);
        log.info("sid = {}, 数字员工交互服务连接成功", wsObject.getIdentifyType());
    }

    @Override
    public void onMessage(WebSocketObject wsObject, String message) {
        log.info("sid = {}, 接收到客户端消息... message: {}", wsObject.getIdentifyType(), message);
        this.invokeBizService(ONMESSAGE, wsObject, message);
    }

    @Override
    public void onClose(WebSocketObject wsObject) {
        log.info("sid = {}, 数字员工交互服务关闭连接", wsObject.getIdentifyType());
        this.invokeBizService(ONCLOSE, wsObject, null);
    }

    private void invokeBizService(String methodName, WebSocketObject wsObject, String msg) {
        String sessionId = wsObject.getSessionId();
        String identifyType = wsObject.getIdentifyType();
        log.info("sid = {}, sessionid = {}, start invoke method: {}...", identifyType, sessionId, methodName);
        // Runs after the start log and before the dispatch, so the service call is made with this
        // session's context on the thread.
        this.setRequestContext(sessionId, identifyType); // 构造请求上下文
        // Sent empty on every call as the trailing extra-parameter map.
        Map<String, Object> extParams = Collections.emptyMap();
        switch (methodName) {
            case ONCONNECT:
            case ONCLOSE:
                // Connect and close pass session id, identify type and the map; a methodName
                // outside the three constants matches no case and dispatches nothing.
                DispatchServiceHelper.invokeBizService("fi", "fatvs", "InteractWSService", methodName, new Object[]{sessionId, identifyType, extParams});
                break;
            case ONMESSAGE:
                DispatchServiceHelper.invokeBizService("fi", "fatvs", "InteractWSService", methodName, new Object[]{sessionId, identifyType, msg, extParams});
                break;
        }
        log.info("sid = {}, method: {} invoke end.", identifyType, methodName);
    }

    private void setRequestContext(String sessionId, String identifyType) {
        // The context is created when none exists or when it belongs to another session.
        if (RequestContext.get() == null || !sessionId.equals(RequestContext.get().getGlobalSessionId())) {
            log.info("sid = {}, ws连接获取上下文为空，开始构造上下文对象...", identifyType);

            // The session's stored attributes are read through its DAO and turned into a
            // SessionInfo, from which the context is created.
            SessionDAO sessionDAO = SessionDAOFactory.getSessionDAO(sessionId);
            Map<String, String> sessionInfoMap = SessionUtils.getSessionInfo(sessionDAO, sessionId);
            SessionInfo sessionInfo = SessionManager.getSessionInfo(sessionInfoMap);
            // After this call RequestContext.get() returns the newly created context, and that
            // context is what the thread-pool restore step below receives.
            RequestContextCreator.createForOnlySesssion(sessionId, sessionInfo, "MQ");

            // 初始化线程池构造的上下文对象
            RequestContextCreator.restoreForThreadPool(RequestContext.get());
        }
    }
}
