// Stand-in for the host platform: the start. It does the platform's part on the JSON file it is
// given (see README.md) and prints each job's result as JSON.
package kd.bos.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.bill.events.AICommandEvent;
import kd.bos.context.RequestContextCreator;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.api.AICommand;
import kd.bos.msgjet.websocket.WebSocketListener;
import kd.bos.msgjet.websocket.WebSocketObject;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.RecordStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.session.SessionDAOFactory;
import kd.bos.session.SessionManager;
import kd.fi.fatvs.business.core.dto.aio.EmployeeInfoVO;
import kd.fi.fatvs.common.https.IFlyTekSignUtil;
import kd.fi.fatvs.webapi.AIOApiService;
import kd.fi.fatvs.webapi.IFlyTekCallbackApiService;
import kd.fi.fatvs.webapi.InteractSceneApiService;
import kd.fi.fatvs.webapi.OfficeDataApiService;
import kd.fi.fatvs.websocket.DialogueWSHandler;

public class HostExample {

    public static void main(String[] args) throws Exception {
        JSONObject input = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        RecordStore.load(input.getJSONObject("records"));
        Map<String, String> session = new HashMap<>();
        input.getJSONObject("session").forEach((name, value) -> session.put(name, String.valueOf(value)));
        String sessionId = session.get("sessionId");
        SessionDAOFactory.getSessionDAO(sessionId).put(sessionId, session);
        RequestContextCreator.createForOnlySesssion(sessionId, SessionManager.getSessionInfo(session), "web");
        String message = input.getString("message");

        CustomApiResult<Map<String, Object>> config = new AIOApiService().getAIOConfigInfo(input.getString("deviceId"));
        print("getAIOConfigInfo", config);
        WebSocketListener interactListener = null;
        WebSocketObject interactSocket = null;
        if (config.getStatus()) {
            Map<String, String> query = new HashMap<>();
            String wsUrl = ((EmployeeInfoVO) config.getData().get("kd_employee")).getWsUrl();
            for (String pair : wsUrl.substring(wsUrl.indexOf('?') + 1).split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            interactListener = (WebSocketListener) Class.forName(query.get("listenerType")).newInstance();
            interactSocket = new WebSocketObject(query.get("token"), query.get("identifytype"));
            interactListener.onConnect(interactSocket);
            interactListener.onMessage(interactSocket, message);
        }

        AICommandEvent event = new AICommandEvent(new AICommand(input.getJSONObject("aiCommand")));
        new InteractSceneApiService().doAICommand(event);
        print("doAICommand", event.getResult());

        if (interactSocket != null) {
            WebSocketObject dialogueSocket = new WebSocketObject(sessionId, interactSocket.getIdentifyType());
            DialogueWSHandler dialogueListener = new DialogueWSHandler();
            dialogueListener.onConnect(dialogueSocket);
            dialogueListener.onMessage(dialogueSocket, message);
            dialogueListener.onClose(dialogueSocket);
            interactListener.onClose(interactSocket);
        }

        JSONObject callback = input.getJSONObject("mediaCallback");
        JSONObject base = callback.getJSONObject("base");
        JSONObject param = callback.getJSONObject("param");
        JSONObject req = new JSONObject();
        req.put("base", base);
        req.put("param", param);
        base.put("sign", IFlyTekSignUtil.buildSign(req, callback.getString("appSecret")));
        QFilter[] taskFilter = new QFilter("taskid", "=", param.getString("taskId")).toArray();
        String oldPath = BusinessDataServiceHelper.loadSingle("fatvs_filepath", taskFilter).getString("path");
        print("mediaCallback", new IFlyTekCallbackApiService().mediaCallback(base, param));
        // the file is saved in the background: wait for it, 5 seconds at most
        DynamicObject filePath = BusinessDataServiceHelper.loadSingle("fatvs_filepath", taskFilter);
        for (int i = 0; i < 50 && Objects.equals(oldPath, filePath.getString("path")); i++) {
            Thread.sleep(100);
            filePath = BusinessDataServiceHelper.loadSingle("fatvs_filepath", taskFilter);
        }
        print("fatvs_filepath", filePath);

        print("queryOfficeData", new OfficeDataApiService().queryOfficeData());
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + JSON.toJSONString(result));
    }
}
