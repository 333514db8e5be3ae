/*
 * Saves a GIF from the URL kept in the bridge's pendingTitle. It replies to the stored callback
 * with status 1 when a file path came back, or 0 when the path is empty. It repeats
 * SaveGifHandler's worker and relies on that handler having set pendingTitle, activity and
 * jsCallback.
 */
package app.webbridge;

import org.json.JSONObject;

import app.util5.StringUtils;

public class FeedbackCallbackTask implements Runnable {
    public final WebBridge bridge;

    public FeedbackCallbackTask(WebBridge bridge) {
        this.bridge = bridge;
    }
    @Override
    public void run() {
        String fileDir = WebBridge.saveGifToFile(bridge, bridge.activity, bridge.pendingTitle);
        JSONObject json = new JSONObject();
        if (StringUtils.isEmpty(fileDir)) {
            bridge.jsCallback.sendResult(bridge.buildResult(json, 0), true);
        } else {
            bridge.jsCallback.sendResult(bridge.buildResult(json, 1), true);
        }
    }
}
