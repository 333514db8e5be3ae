/*
 * Lets a Callback receive results delivered through the ResultCallback type: results go to
 * onSuccess and progress updates go to onFail.
 */
package app.ipc.legacy;

import ipc.cable.ResultCallback;

import org.velreren.video.module.icommunication.Callback;
import ipc.cable.CableOptions;

/**
 * 结果回调的转换：ResultCallback 转发到 Callback
 */
public class CallbackBridge extends ResultCallback {
    public final Callback callback;

    public CallbackBridge(CableOptions.ModuleCallback extra, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onProgress(Object result) {
        // Progress maps to onFail, the mirror of ResultForwarder, which sends failures to
        // onProgress.
        callback.onFail(result);
    }
}
