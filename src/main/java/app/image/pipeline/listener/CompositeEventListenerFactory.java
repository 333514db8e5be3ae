/*
 * For each OkHttp call, builds one composite listener that gathers the listeners made by every
 * registered factory, in registration order. A factory that returns null is skipped. A factory
 * added later affects only calls created after it.
 */
package app.image.pipeline.listener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

public class CompositeEventListenerFactory implements EventListener.Factory {
    public ArrayList<EventListener.Factory> factories = new ArrayList<>();

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        CompositeEventListener compositeEventListener = new CompositeEventListener();
        if (!this.factories.isEmpty()) {
            for (EventListener.Factory factory : this.factories) {
                EventListener listener = factory.create(call);
                if (listener != null) {
                    compositeEventListener.listeners.add(listener);
                }
            }
        }
        return compositeEventListener;
    }
}
