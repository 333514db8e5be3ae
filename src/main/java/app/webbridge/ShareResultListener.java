/*
 * Passes a GIF share's outcome to the page. Share result 1 becomes status 1, 3 becomes 2, and any
 * other value becomes 0. The reply carries {"type": platform} through the callback of the
 * GifShareTask that created this listener. It matches ShareHandler's inline listener on the
 * non-GIF path.
 */
package app.webbridge;

import java.util.Collections;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;

public class ShareResultListener implements ShareBean.TripleStringCallback {

    public final GifShareTask task;

    public ShareResultListener(GifShareTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int result, String platform, String resultExJson) {
        int jsResult = 0;
        if (result == 1) {
            jsResult = 1;
        } else if (result == 3) {
            jsResult = 2;
        }
        DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "onShareResult call, i = " + jsResult);
        task.callback.sendResult(task.handler.bridge.buildResult(DeviceUtils.buildJson(
                Collections.singletonList("type"),
                Collections.singletonList(platform)
        ), jsResult), true);
    }
}
