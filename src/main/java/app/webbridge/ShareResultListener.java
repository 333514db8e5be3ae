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
    public void onResult(int i, String s, String s1) {
        int j = 0;
        if (i == 1) {
            j = 1;
        } else if (i == 3) {
            j = 2;
        }
        DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "onShareResult call, i = " + j);
        task.callback.sendResult(task.handler.bridge.buildResult(DeviceUtils.buildJson(
                Collections.singletonList("type"),
                Collections.singletonList(s)
        ), j), true);
    }
}
