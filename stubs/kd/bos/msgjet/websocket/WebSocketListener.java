// Stand-in for the host platform: receives the events of the websockets of its type.
package kd.bos.msgjet.websocket;

public interface WebSocketListener {

    String getType();

    void onConnect(WebSocketObject wsObject);

    void onMessage(WebSocketObject wsObject, String message);

    void onClose(WebSocketObject wsObject);
}
