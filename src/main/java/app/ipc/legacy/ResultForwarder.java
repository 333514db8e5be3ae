/*
 * Lets a ResultCallback receive results delivered through the Callback type: successes reach
 * onResult and failures reach onProgress.
 */
package app.ipc.legacy;

import ipc.cable.ResultCallback;

import org.velreren.video.module.icommunication.Callback;
import ipc.cable.CableOptions;

/**
 * 结果回调的转换：Callback 转发到 ResultCallback
 */
public class ResultForwarder extends Callback {

    public final ResultCallback handler;

    public ResultForwarder(CableOptions.ModuleCallback extra, ResultCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handler.onResult(result);
    }

    @Override
    public void onFail(Object error) {
        // Failures travel as progress, so CallbackBridge turns them back into onFail when wrapped
        // the other way.
        handler.onProgress(error);
    }
}
