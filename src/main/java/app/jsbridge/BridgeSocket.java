package app.jsbridge;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The debug tool's WebSocket: while it is open the bridge reports to the tool, and each message
 * the tool sends ({"frame": n, "action": {"action": name, "message": text}}) runs the handler
 * registered under its action, whose answer goes back under the same action.
 */
public final class BridgeSocket extends WebSocketClient {
    public final String tag;

    public BridgeSocket(URI uri, String tag) {
        super(uri);
        this.tag = tag;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        JsBridge.InstanceHolder.instance.connecting = true;
    }

    @Override
    public void onMessage(String text) {
        JsBridge bridge = JsBridge.InstanceHolder.instance;
        try {
            JSONObject request = new JSONObject(text);
            int frame = request.optInt("frame");
            JSONObject action = request.optJSONObject("action");
            String name = action == null ? null : action.optString("action");
            JsBridge.ActionHandler handler = name == null ? null : bridge.handlers.get(name);
            if (handler != null) {
                bridge.sendResult(name, handler.handle(action.optString("message")), frame);
            }
        } catch (JSONException e) {
            Log.e(JsBridge.TAG, "bad message: " + text, e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        JsBridge.InstanceHolder.instance.connecting = false;
    }

    @Override
    public void onError(Exception e) {
        Log.e(JsBridge.TAG, e.getMessage());
    }
}
