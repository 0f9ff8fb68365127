/*
 * Records which interaction scene each socket session belongs to, in the fatvs cache under
 * fatvs_interactscene_{sessionId}. Connecting and every message rewrite the entry, and closing
 * removes it. The scene number is taken from the session's identifyType.
 */
package kd.fi.fatvs.mservice;

import java.util.Map;

import kd.fi.fatvs.common.cache.FatvsDistributeCache;

/**
 * 数字员工交互及对话窗口 websocket 的业务服务：把会话绑定到交互场景，
 * identifyType 为 {交互场景编码}-{随机32位串}
 */
public class InteractWSServiceImpl {

    private static final String INTERACT_SCENE_CACHE = "fatvs_interactscene_";

    public void onConnect(String sessionId, String identifyType, Map<String, Object> extParams) {
        bindInteractScene(sessionId, identifyType);
    }

    public void onMessage(String sessionId, String identifyType, String msg, Map<String, Object> extParams) {
        bindInteractScene(sessionId, identifyType);
    }

    public void onClose(String sessionId, String identifyType, Map<String, Object> extParams) {
        FatvsDistributeCache.remove(INTERACT_SCENE_CACHE + sessionId);
    }

    private void bindInteractScene(String sessionId, String identifyType) {
        // Cutting at the last dash keeps a scene number that has its own dash. For example, IS-001
        // followed by a dash and 32 hex characters gives IS-001. An identifyType with no dash
        // gives lastIndexOf -1, and substring then throws.
        FatvsDistributeCache.put(INTERACT_SCENE_CACHE + sessionId, identifyType.substring(0, identifyType.lastIndexOf('-')));
    }
}
