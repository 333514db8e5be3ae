/*
 * Gives OkHttp a new StatsEventListener instance for each call it creates.
 */
package app.image.loader3;

import net.ixveno.StatsEventListener;

import okhttp3.Call;
import okhttp3.EventListener;

public final class EventListenerFactory implements EventListener.Factory {

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return new StatsEventListener();
    }
}
