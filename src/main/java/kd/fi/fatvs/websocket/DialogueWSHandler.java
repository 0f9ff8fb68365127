/*
 * Relays each lifecycle event of a dialogue WebSocket connection to the IDialogueWSService
 * business service in the fatvs app of the fi cloud, called by name through DispatchServiceHelper.
 * onConnect, onMessage and onClose log the event and pass its name to invokeBizService, which uses
 * that name both to choose the argument list and as the remote method to call. Before each
 * dispatch, setRequestContext makes sure the current thread holds a request context built from the
 * connection's session.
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
 * 数字员工对话交互 websocket 的消息接收类
 *
 */
public class DialogueWSHandler implements WebSocketListener {
    private static final Log log = LogFactory.getLog(DialogueWSHandler.class);
    /**
     * These event names are passed unchanged as remote method names, so they must match the method
     * names of the dispatched service.
     */
    private static final String ONCONNECT = "onConnect";
    private static final String ONMESSAGE = "onMessage";
    private static final String ONCLOSE = "onClose";

    @Override
    public String getType() {
        return DialogueWSHandler.class.getName();
    }

    @Override
    public void onConnect(WebSocketObject wsObject) {
        log.info("sid = {}, 数字员工对话窗口交互服务开始连接", wsObject.getIdentifyType());
        this.invokeBizService(ONCONNECT, wsObject, null);
        log.info("sid = {}, 数字员工对话窗口交互服务交互服务连接成功", wsObject.getIdentifyType());
    }

    @Override
    public void onMessage(WebSocketObject wsObject, String message) {
        log.info("sid = {}, 接收到对话窗口消息... message: {}", wsObject.getIdentifyType(), message);
        this.invokeBizService(ONMESSAGE, wsObject, message);
    }

    @Override
    public void onClose(WebSocketObject wsObject) {
        log.info("sid = {}, 数字员工对话窗口交互服务关闭连接", wsObject.getIdentifyType());
        this.invokeBizService(ONCLOSE, wsObject, null);
    }

    private void invokeBizService(String methodName, WebSocketObject wsObject, String msg) {
        String sessionId = wsObject.getSessionId();
        String identifyType = wsObject.getIdentifyType();
        // Done before the dispatch below so the call is made with this connection's session
        // context on the thread.
        this.setRequestContext(sessionId, identifyType); // 构造请求上下文
        log.info("数字员工对话窗口, sid = {}, sessionid = {}, start invoke method: {}...", identifyType, sessionId, methodName);
        // An empty map sent as the last argument of every call; connect and close send three
        // arguments, and message sends four with the text third.
        Map<String, Object> extParams = Collections.emptyMap();
        switch (methodName) {
            case ONCONNECT:
            case ONCLOSE:
                DispatchServiceHelper.invokeBizService("fi", "fatvs", "IDialogueWSService", methodName, new Object[]{sessionId, identifyType, extParams});
                break;
            case ONMESSAGE:
                DispatchServiceHelper.invokeBizService("fi", "fatvs", "IDialogueWSService", methodName, new Object[]{sessionId, identifyType, msg, extParams});
                break;
        }
        log.info("数字员工对话窗口, sid = {}, method: {} invoke end.", identifyType, methodName);
    }

    private void setRequestContext(String sessionId, String identifyType) {
        // Null both when the thread has no context and when its context has no global session id.
        String rsessionId = (RequestContext.get() != null ? RequestContext.get().getGlobalSessionId() : null);
        // A thread whose context belongs to session A, now serving session B, fails the equals
        // check and gets a new context; a matching session keeps the current one.
        if (rsessionId == null || !sessionId.equals(RequestContext.get().getGlobalSessionId())) {
            log.info("sid = {}, ws连接获取上下文为空，开始构造上下文对象...", identifyType);

            SessionDAO sessionDAO = SessionDAOFactory.getSessionDAO(sessionId);
            Map<String, String> sessionInfoMap = SessionUtils.getSessionInfo(sessionDAO, sessionId);
            SessionInfo sessionInfo = SessionManager.getSessionInfo(sessionInfoMap);
            RequestContextCreator.createForOnlySesssion(sessionId, sessionInfo, "MQ");
        }
    }
}
