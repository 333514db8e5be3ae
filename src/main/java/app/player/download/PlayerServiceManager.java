/*
 * Holds the bound PlaybackService in one lazily built instance and, through its ServiceConnection,
 * wires PlayerManager once the service connects. On connection the binder's service is stored; if
 * context has been set, PlayerManager receives the context, the service, a listener slot on the
 * service's Player and a newly created BeatApi. On disconnection only the stored service is
 * cleared.
 */
package app.player.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iqiyi.beat.player.service.PlaybackService;

import app.network.RetrofitProvider;
import app.player.BeatApi;
import app.player.PlayerManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class PlayerServiceManager {
    public static final PlayerServiceManager INSTANCE = null;
    /**
     * Synchronized lazy holder: the first getValue runs InstanceFactory and every later call
     * returns that same object; INSTANCE itself stays null.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    /**
     * Must be set before the connection arrives, or onServiceConnected stores the service but
     * skips all PlayerManager wiring.
     */
    public Context context;
    public PlaybackService playbackService;

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Intrinsics.checkNotNullParameter(className, "className");
            Intrinsics.checkNotNullParameter(service, "service");
            // A binder of any other type leaves playbackService as it was.
            if (service instanceof PlaybackService.ServiceBinder) {
                playbackService = ((PlaybackService.ServiceBinder) service).getService();
            }

            if (context != null) {
                PlayerManager manager = PlayerManager.getInstance();
                Objects.requireNonNull(manager);
                Intrinsics.checkNotNullParameter(context, "context");
                manager.context = context;
                PlayerServiceManager serviceManager = PlayerServiceManager.INSTANCE;
                // Reads the service from the lazy singleton rather than from this object, so the
                // wiring sees what was just stored only when this object is that singleton.
                PlaybackService boundService = ((PlayerServiceManager) PlayerServiceManager.lazyInstance.getValue()).playbackService;
                manager.setPlaybackService(boundService);
                if (boundService != null) {
                    Player controller = boundService.getPlayer();
                    if (controller != null) {
                        Intrinsics.checkNotNull(controller);
                        // The contains check keeps a reconnect from registering the manager twice.
                        if (!controller.listeners.contains(manager)) {
                            controller.listeners.add(manager);
                        }
                    }
                }
                manager.beatApi = RetrofitProvider.companion.createService(BeatApi.class);
            }

            Objects.requireNonNull(PlayerServiceManager.this);
            Objects.requireNonNull(PlayerServiceManager.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Intrinsics.checkNotNullParameter(className, "className");
            // Only this field is cleared; PlayerManager is not told here.
            playbackService = null;
        }
    };

    public static final class InstanceFactory extends Lambda<PlayerServiceManager> implements Function0<PlayerServiceManager> {
        public static final InstanceFactory INSTANCE;

        public InstanceFactory() {
            super(0);
        }

        @Override
        public PlayerServiceManager invoke() {
            return new PlayerServiceManager();
        }

        static {
            INSTANCE = new InstanceFactory();
        }
    }
}
