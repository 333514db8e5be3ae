/*
 * Forwards each OkHttp event it overrides to every listener in its list, in list order and with
 * the same arguments. The factory fills the list when the call is created. Each event walks the
 * list again, and a listener that throws stops delivery to the listeners after it and passes the
 * exception up to OkHttp. Events this class does not override fall to EventListener's empty
 * defaults, so wrapped listeners never receive them.
 */
package app.image.pipeline.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class CompositeEventListener extends EventListener {
    /**
     * Must not change while an event is being forwarded, because the ArrayList iterator used by
     * every method is fail-fast.
     */
    public List<EventListener> listeners = new ArrayList();

    @Override // okhttp3.EventListener
    public void requestBodyStart(Call call) {
        for (EventListener listener : this.listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override // okhttp3.EventListener
    public void requestHeadersEnd(Call call, Request request) {
        for (EventListener listener : this.listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override // okhttp3.EventListener
    public void requestHeadersStart(Call call) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().requestHeadersStart(call);
        }
    }

    /**
     * byteCount is passed through unchanged, so each listener sees the same total.
     */
    @Override // okhttp3.EventListener
    public void responseBodyEnd(Call call, long byteCount) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().responseBodyEnd(call, byteCount);
        }
    }

    @Override // okhttp3.EventListener
    public void responseBodyStart(Call call) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().responseBodyStart(call);
        }
    }

    @Override // okhttp3.EventListener
    public void responseHeadersEnd(Call call, Response response) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().responseHeadersEnd(call, response);
        }
    }

    @Override // okhttp3.EventListener
    public void responseHeadersStart(Call call) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().responseHeadersStart(call);
        }
    }

    /**
     * Reached only for TLS connections; every listener receives the same Handshake object.
     */
    @Override // okhttp3.EventListener
    public void secureConnectEnd(Call call, Handshake handshake) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().secureConnectEnd(call, handshake);
        }
    }

    @Override // okhttp3.EventListener
    public void secureConnectStart(Call call) {
        for (EventListener listener : this.listeners) {
            listener.secureConnectStart(call);
        }
    }

    @Override // okhttp3.EventListener
    public void callEnd(Call call) {
        for (EventListener listener : this.listeners) {
            listener.callEnd(call);
        }
    }

    /**
     * Every listener receives the same IOException instance.
     */
    @Override // okhttp3.EventListener
    public void callFailed(Call call, IOException exception) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().callFailed(call, exception);
        }
    }

    /**
     * The first event of a call; listeners get it in the same order they later get callEnd or
     * callFailed.
     */
    @Override // okhttp3.EventListener
    public void callStart(Call call) {
        for (EventListener listener : this.listeners) {
            listener.callStart(call);
        }
    }

    @Override // okhttp3.EventListener
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    /**
     * If one listener throws here, the listeners after it miss this failure.
     */
    @Override // okhttp3.EventListener
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException exception) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().connectFailed(call, inetSocketAddress, proxy, protocol, exception);
        }
    }

    @Override // okhttp3.EventListener
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().connectStart(call, inetSocketAddress, proxy);
        }
    }

    /**
     * The same address list object goes to every listener, so a listener that changes it alters
     * what later listeners see.
     */
    @Override // okhttp3.EventListener
    public void dnsEnd(Call call, String str, List<InetAddress> list) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().dnsEnd(call, str, list);
        }
    }

    @Override // okhttp3.EventListener
    public void dnsStart(Call call, String str) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().dnsStart(call, str);
        }
    }

    /**
     * Last request-side event forwarded; byteCount is the body size OkHttp reports, shared
     * unchanged by all listeners.
     */
    @Override // okhttp3.EventListener
    public void requestBodyEnd(Call call, final long byteCount) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().requestBodyEnd(call, byteCount);
        }
    }
}
