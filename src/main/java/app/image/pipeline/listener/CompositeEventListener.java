package app.image.pipeline.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import u0.b0;
import u0.d_2;
import u0.f0;
import u0.o;
import u0.s;
import u0.z;

/**
 * Forwards each event, in list order, to every listener. An exception thrown by one listener stops
 * delivery to the ones after it.
 */
public class CompositeEventListener extends o {
    /**
     * The list is a plain ArrayList, so it should only be filled before events start arriving.
     */
    public List<o> listeners = new ArrayList();

    @Override // u0.o
    public void B(d_2 call) {
        for (o listener : this.listeners) {
            listener.B(call);
        }
    }

    @Override // u0.o
    public void D(d_2 call, b0 request) {
        for (o listener : this.listeners) {
            listener.D(call, request);
        }
    }

    @Override // u0.o
    public void F(d_2 call) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().F(call);
        }
    }

    @Override // u0.o
    public void H(d_2 call, long byteCount) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().H(call, byteCount);
        }
    }

    @Override // u0.o
    public void J(d_2 call) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().J(call);
        }
    }

    @Override // u0.o
    public void L(d_2 call, f0 response) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().L(call, response);
        }
    }

    @Override // u0.o
    public void N(d_2 call) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().N(call);
        }
    }

    @Override // u0.o
    public void P(d_2 call, s handshake) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().P(call, handshake);
        }
    }

    @Override // u0.o
    public void R(d_2 call) {
        for (o listener : this.listeners) {
            listener.R(call);
        }
    }

    @Override // u0.o
    public void b(d_2 call) {
        for (o listener : this.listeners) {
            listener.b(call);
        }
    }

    @Override // u0.o
    public void d(d_2 call, IOException exception) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().d(call, exception);
        }
    }

    @Override // u0.o
    public void f(d_2 call) {
        for (o listener : this.listeners) {
            listener.f(call);
        }
    }

    @Override // u0.o
    public void h(d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().h(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override // u0.o
    public void j(d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, z protocol, IOException exception) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().j(call, inetSocketAddress, proxy, protocol, exception);
        }
    }

    @Override // u0.o
    public void l(d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().l(call, inetSocketAddress, proxy);
        }
    }

    @Override // u0.o
    public void t(d_2 call, String str, List<InetAddress> list) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().t(call, str, list);
        }
    }

    @Override // u0.o
    public void v(d_2 call, String str) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().v(call, str);
        }
    }

    @Override // u0.o
    public void z(d_2 call, final long byteCount) {
        Iterator<o> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().z(call, byteCount);
        }
    }
}
