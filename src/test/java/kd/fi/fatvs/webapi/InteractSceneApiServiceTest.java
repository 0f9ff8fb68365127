/*
 * Tests the AI command that picks a page for the scene bound to the current session. Scene IS-001
 * has three page rows keyed by semicolon-separated config numbers, and IS-002 has none. The open
 * API record lists the parameters indicator and period. Connecting the interaction handler binds a
 * scene, and later commands resolve through that binding. The error test covers a blank parameter,
 * a value with no matching row, a scene with no rows and a missing API record.
 */
package kd.fi.fatvs.webapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.ai.model.ResponseModel;
import kd.bos.ai.model.UrlModel;
import kd.bos.bill.events.AICommandEvent;
import kd.bos.context.RequestContext;
import kd.bos.entity.api.AICommand;
import kd.bos.entity.api.ApiResult;
import kd.bos.msgjet.websocket.WebSocketObject;
import kd.fi.fatvs.TestHost;
import kd.fi.fatvs.websocket.DigitalEmpInteractWSHandler;

class InteractSceneApiServiceTest {

    private static final String SCENES = "fatvs_interactscene: [{id: 1, number: 'IS-001', pageentry: ["
            + "{confignumber: 'a;b;', pageaddress: 'https://page/ab', broadcast: 'ab'},"
            + "{confignumber: 'b;a', pageaddress: 'https://page/ba', broadcast: 'ba'},"
            + "{confignumber: 'c;', pageaddress: 'https://page/c', broadcast: 'c'}]},"
            + "{id: 2, number: 'IS-002', pageentry: []}]";
    private static final String SMART_SCREEN_PAGE = "open_apiservice: [{id: 5, number: 'smartscreenpage',"
            + " aicommand: [{ainumber: 'indicator'}, {ainumber: 'period'}]}]";

    private final DigitalEmpInteractWSHandler handler = new DigitalEmpInteractWSHandler();

    @BeforeEach
    void openSession() {
        TestHost.load("{" + SCENES + ", " + SMART_SCREEN_PAGE + "}");
        TestHost.openSession("s-1");
    }

    private static WebSocketObject socket(String sceneNumber) {
        // Builds identifyType as the scene number, a dash and 32 hex characters, which the handler
        // cuts back to the scene number.
        return new WebSocketObject("s-1", sceneNumber + "-0123456789abcdef0123456789abcdef");
    }

    private static ApiResult command(String parameters) {
        AICommandEvent event = new AICommandEvent(new AICommand(JSON.parseObject(parameters)));
        new InteractSceneApiService().doAICommand(event);
        return event.getResult();
    }

    @Test
    void connectedSceneAnswersWithTheMatchingPageUntilClosed() {
        handler.onConnect(socket("IS-001"));

        // With indicator b and period a, the expected page is the a;b; row, not the b;a row.
        ApiResult result = command("{indicator: 'b', period: 'a'}");

        assertTrue(result.getSuccess());
        UrlModel page = (UrlModel) ((ResponseModel) result.getData()).getData();
        assertEquals("https://page/ab", page.getUrl());
        assertEquals("ab", page.getTitle());

        // Closing removes the binding, so the same command is then expected to fail with 210.
        handler.onClose(socket("IS-001"));
        assertEquals("210", command("{indicator: 'b', period: 'a'}").getErrorCode());
    }

    @Test
    void eventRunsUnderItsOwnSessionOnAThreadHoldingAnother() {
        // Binds a different session to this thread first. After the connect, the thread should
        // carry the socket's session s-1.
        TestHost.openSession("s-other");
        handler.onConnect(socket("IS-001"));

        assertEquals("s-1", RequestContext.get().getGlobalSessionId());
    }

    @Test
    void errorPaths() {
        handler.onConnect(socket("IS-001"));
        assertEquals("209", command("{indicator: ' ', other: 'a'}").getErrorCode());
        assertEquals("213", command("{indicator: 'a'}").getErrorCode());

        // Rebinding session s-1 to IS-002 replaces the IS-001 binding in the cache.
        handler.onConnect(socket("IS-002"));
        assertEquals("211", command("{indicator: 'a'}").getErrorCode());

        // Only the store is reloaded, without the open API record. The IS-002 binding in the cache
        // still applies.
        TestHost.load("{" + SCENES + "}");
        assertEquals("212", command("{indicator: 'a'}").getErrorCode());
    }
}
