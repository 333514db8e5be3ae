package ipc.cable;

import com.iqiyi.cable.IPCCallbackResult;

public class CableCallback extends IpcCallback.IpcCallbackStub {
    public static class InstanceHolder {
        public static CableCallback INSTANCE = new CableCallback();
    }

    public static final int PROTOCOL_VERSION = 0;

    @Override
    public void onCallback(IPCCallbackResult result) {
        // a failed call comes back as null, with no request code; the caller answers its callback
        if (result == null) {
            return;
        }
        RemoteInvocationHandler.dispatchCallback(result.resultCode, result.data, result.message);
    }
}
