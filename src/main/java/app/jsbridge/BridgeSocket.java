package app.jsbridge;

import android.util.Log;

import java.net.URI;

public final class BridgeSocket extends w0.b.f.a {
    public final String tag;

    public BridgeSocket(URI uri, String tag) {
        super(uri);
        this.tag = tag;
    }

    @Override
    public void f(Exception e) {
        Log.e(JsBridge.TAG, e.getMessage());
    }
}
