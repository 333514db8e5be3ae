/*
 * Runs on the UI thread for GifShareTask and opens the share for the item that task already placed
 * on its panel, using the same key as ShareHandler.
 */
package app.webbridge;

import app.debuglog.DebugLog;
import app.pingback.WebViewUtil;

public class ShareThirdPartyTask implements Runnable {

    public final GifShareTask task;

    public ShareThirdPartyTask(GifShareTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "shareToThirdParty call");
        WebViewUtil.share(task.panel, "undefinition_block");
    }
}
