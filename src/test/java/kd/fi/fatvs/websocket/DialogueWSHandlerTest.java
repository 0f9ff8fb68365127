/*
 * Checks that a dialogue message arriving on a thread bound to another session rebinds the thread
 * to the socket's session. It also checks that the scene number from the identify type is stored
 * in the cache.
 */
package kd.fi.fatvs.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.msgjet.websocket.WebSocketObject;
import kd.fi.fatvs.TestHost;
import kd.fi.fatvs.common.cache.FatvsDistributeCache;

class DialogueWSHandlerTest {

    @Test
    void rebuildsTheContextOfItsOwnSessionBeforeDispatching() {
        TestHost.openSession("s-dialogue");
        // Opened last, so s-other is the session bound to the thread when the message arrives.
        TestHost.openSession("s-other");

        new DialogueWSHandler().onMessage(new WebSocketObject("s-dialogue", "IS-001-0123456789abcdef0123456789abcdef"), "hi");

        assertEquals("s-dialogue", RequestContext.get().getGlobalSessionId());
        assertEquals("IS-001", FatvsDistributeCache.get("fatvs_interactscene_s-dialogue"));
    }
}
