package app.module.download.file.core.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import app.module.download.file.api.task.FileDownloader;

/**
 * The downloaders of the download service by key, and the network watch that pauses them when
 * the network goes and starts them again when it comes back.
 */
public class FileDownloadCenter {
    public final Context context;
    public final Map<Integer, FileDownloader> downloaders = new LinkedHashMap<>();
    public boolean inited;
    public DownloadReceiver receiver;

    public FileDownloadCenter(Context context) {
        this.context = context;
    }

    public void addDownloader(int key, FileDownloader downloader) {
        downloaders.put(key, downloader);
    }

    public void registerReceiver() {
        if (receiver == null) {
            receiver = new DownloadReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            boolean connected = network != null && network.isConnected();
            synchronized (FileDownloadCenter.this) {
                if (!inited) {
                    return;
                }
                for (FileDownloader downloader : downloaders.values()) {
                    if (connected) {
                        downloader.init();
                    } else {
                        downloader.exit();
                    }
                }
            }
        }
    }
}
