/*
 * Process-wide debug bridge: one lazily created instance owns the current WebSocket to the tool,
 * the table of action handlers that BridgeSocket looks up for incoming messages, and sendResult,
 * which wraps a handler's answer in the reply envelope.
 */
package app.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * debug tools
 * support function:
 * 1. connect to ws server
 * 2. execute js
 * 3. open chrome debugger
 */
public class JsBridge{

    public static final String TAG = "d.a.t.b.b";

    public WebSocketClient socket;

    /**
     * Set true by BridgeSocket.onOpen and false by onClose; it stays false during the handshake,
     * so a second connect before the open closes and replaces the pending socket.
     */
    public boolean connecting = false;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which the class loader does once.
         */
        public static final JsBridge instance = new JsBridge();
    }

    public HashMap<String, ActionHandler> handlers = new HashMap<>();

    public interface ActionHandler {
        String handle(String message);
    }

    public int timeoutMillis = 100 * 1000;

    public static void connect(String uri, String tag){
        URI realUri = null;
        try {
            realUri = new URI(uri);
        } catch (URISyntaxException e) {
            Log.e(TAG, "mal formed uri" ,e);
            return;
        }
        InstanceHolder.instance.connect(realUri, tag);
    }



    private void connect(URI uri, String tag) {
        // While a socket is open, further connects are ignored, even to another URI.
        if (connecting) return;
        if (socket != null) {
            socket.close();
        }
        BridgeSocket client = new BridgeSocket(uri , tag);
        // From here on sendResult writes to this socket, not the closed one.
        socket = client;
        // the client reads the connection on its own thread ("WebSocketConnectReadThread-<id>");
        // a client that was started once throws IllegalStateException
        client.connect();
    }

    public void registerHandler(String action, ActionHandler handler) {
        // A null or empty action is ignored; registering an existing action replaces its handler.
        if (!TextUtils.isEmpty(action)) {
            handlers.put(action, handler);
        }
    }

    public void sendResult(String action, String message, int frame) {

        JSONObject object = new JSONObject();
        try {
            // Replies carry the request's frame plus one, so a request with frame 4 is answered
            // with frame 5.
            object.put("frame", frame + 1);

            JSONObject innerObj = new JSONObject();
            innerObj.put("message", message);
            innerObj.put("success", true);
            innerObj.put("action", action);
            object.put("action", innerObj);
            object.put("transparent", 0);
            object.put("device", 1);

        } catch (JSONException e) {
            Log.e(TAG, "format error result" , e);
            return;
        }
        String data = object.toString();
        Log.e(TAG, "send: " + action);
        try {
            socket.send(data);
        } catch (WebsocketNotConnectedException e) {
            // A reply sent while the socket is not open is logged and lost.
            Log.e(TAG, "socket not connected", e);
        }
    }
}
