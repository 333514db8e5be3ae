/*
 * Passes a host's success or failure notification to a Callback, unwrapping the parcelable or
 * serializable payload chosen by isParcelable.
 */
package app.ipc.client.aidl;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

public class ResponseCallbackAdapter<V> extends CallbackAidl.CallbackStub {
    /**
     * If null, both notifications are ignored.
     */
    public Callback<V> callback;

    @Override
    public void notifySuccess(IPCResponse response) {
        if (callback == null) {
            return;
        }
        // A null response arrives as null; the cast to V is unchecked.
        callback.onSuccess(response == null ? null
                : (response.isParcelable
                ? (V) response.parcelable
                : (V) response.serializable));
    }

    @Override
    public void notifyFail(IPCResponse response) {
        if (callback == null) {
            return;
        }
        callback.onFail(response == null ? null
                : (response.isParcelable
                ? response.parcelable
                : response.serializable));
    }
}
