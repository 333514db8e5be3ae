package app.net.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.core.AppHolder;

/**
 * Process-wide connectivity watch: receivers join and leave on the main thread (ReceiverRegisterTask,
 * ReceiverUnregisterTask), one broadcast receiver is registered while any receiver is present, and
 * each change of the connected state is handed to every receiver.
 */
public final class NetworkMonitor {

    /** Told when the network goes from connected to not connected or back. */
    public interface Receiver {
        void onNetworkChanged(boolean connected);
    }

    private NetworkMonitor() {
    }

    public static boolean isConnected() {
        Context context = AppHolder.getApplication();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static final class Monitor {
        public static final Monitor instance = new Monitor();

        /** Touched only on the main thread, by the register and unregister tasks. */
        public final List<Receiver> receivers = new ArrayList<>();

        public boolean connected;

        private final Handler handler = new Handler(Looper.getMainLooper());

        private BroadcastReceiver receiver;

        public void register(Receiver r) {
            handler.post(new ReceiverRegisterTask(this, r));
        }

        public void unregister(Receiver r) {
            handler.post(new ReceiverUnregisterTask(this, r));
        }

        public synchronized BroadcastReceiver getReceiver() {
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        boolean now = isConnected();
                        if (now == connected) {
                            return;
                        }
                        connected = now;
                        NetworkState.connected = now;
                        for (Receiver r : new ArrayList<>(receivers)) {
                            r.onNetworkChanged(now);
                        }
                    }
                };
            }
            return receiver;
        }
    }
}
