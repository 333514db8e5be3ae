/*
 * Sets up Android notifications for file downloads: a process-wide instance from getInstance
 * builds two NotificationCompat builders, one for downloads in progress and one for finished
 * downloads. On Android O and later it first registers a channel group and its channels, and binds
 * the builders to those channel ids. The records map ties a task's url to the notification id
 * shown for it. cancelNotification relies on that map, so it only cancels notifications whose url
 * has an entry there.
 */
package download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

public class FileDownloadNotification {

    private static final String TAG = "FileDownloadNotification";

    /**
     * Set lazily by getInstance and then reused for the rest of the process.
     */
    public static FileDownloadNotification instance;
    /**
     * Keyed by the task's url; cancelNotification reads and removes entries here.
     */
    public HashMap<String, NotificationRecord> records = new HashMap<>();
    public final Context context;
    /**
     * Can be null if the system service is unavailable; createChannels and createChannel check for
     * null before using it.
     */
    public NotificationManager notificationManager;
    public NotificationCompat.Builder defaultBuilder;
    public NotificationCompat.Builder finishBuilder;


    /**
     * Picks a channel setup by API level: on 26 and later it creates the channels and ties each
     * builder to one of them. Below 26, or when channel setup throws SecurityException or
     * NullPointerException, both builders get a null channel id. Either way, both builders are
     * non-null once the constructor returns.
     */
    @SuppressLint("WrongConstant")
    public FileDownloadNotification(Context context) {
        new ConcurrentHashMap<String, String>();
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            DebugLog.infoArgs(TAG, "Build.VERSION.SDK_INT:", Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DebugLog.infoObject(TAG, "create channel id notification");
                createChannels();
                // These ids must match the ones registered in createChannels, or notifications
                // built from them have no channel to post to on Android O and later.
                defaultBuilder = new NotificationCompat.Builder(context, "filedownload_channel_id");
                finishBuilder = new NotificationCompat.Builder(context, "filedownload_finish_channel_id");
                new ArrayList<Integer>();
                new ArrayList<Integer>();
                new ArrayList<Integer>();
                Notification eNotification = new Notification();
                eNotification.when = System.currentTimeMillis();
                eNotification.audioStreamType = -1;
                new ArrayList<String>();
            } else {
                DebugLog.infoObject(TAG, "none channel id notification");
                defaultBuilder = new NotificationCompat.Builder(context, (String) null);
                finishBuilder = new NotificationCompat.Builder(context, (String) null);
                new ArrayList<Integer>();
                new ArrayList<Integer>();
                new ArrayList<Integer>();
                Notification eNotification = new Notification();
                eNotification.when = System.currentTimeMillis();
                eNotification.audioStreamType = -1;
                new ArrayList<String>();
            }
        } catch (SecurityException | NullPointerException e) {
            DebugLog.infoObject(TAG, "create channel id failed,use none channel id notification");
            defaultBuilder = new NotificationCompat.Builder(context, (String) null);
            finishBuilder = new NotificationCompat.Builder(context, (String) null);
            new ArrayList<Integer>();
            new ArrayList<Integer>();
            new ArrayList<Integer>();
            Notification eNotification = new Notification();
            eNotification.when = System.currentTimeMillis();
            eNotification.audioStreamType = -1;
            new ArrayList<String>();
        }
    }

    /**
     * Cancels by the id stored for task.url. A SecurityException from the manager is reported, not
     * rethrown. The entry is removed even when its record is null. An unknown url only logs and
     * changes nothing.
     */
    public void cancelNotification(FileDownloadObject task) {
        if (records.containsKey(task.url)) {
            DebugLog.infoArgs(TAG, "cancelUndone notification success:", task.getFileName());
            NotificationRecord record = records.get(task.url);
            if (record != null) {
                int id = record.notificationId;
                try {
                    notificationManager.cancel(id);
                } catch (SecurityException e) {
                    PassportUtils.reportException(e);
                }
            }
            records.remove(task.url);
        } else {
            DebugLog.infoArgs(TAG, "cancelUndone notification failed:", task.getFileName());
        }
    }

    /**
     * Holds the id that cancelNotification passes to NotificationManager.cancel for one url.
     */
    public static class NotificationRecord {
        public int notificationId;
    }

    /**
     * 创建通知渠道
     */
    public void createChannels() {
        // The group is registered before the channels so that setGroup in createChannel refers to
        // a group that already exists. NotificationChannelGroup and NotificationChannel need API
        // 26, which is why the constructor calls this only on that path.
        NotificationChannelGroup mChannelForumGroup = new NotificationChannelGroup("filedownload_channel_group_id", "文件下载消息");
        if (notificationManager != null) {
            notificationManager.createNotificationChannelGroup(mChannelForumGroup);
        }
        // 创建渠道
        createChannel("filedownload_channel_id", "下载中", NotificationManager.IMPORTANCE_LOW);
        // Finished downloads use high importance, while progress uses low importance on the
        // channel above, so only completion is prominent.
        createChannel("filedownload_finish_channel_id", "下载完成", NotificationManager.IMPORTANCE_HIGH);
        createChannel("filedownload_environment_channel_id", "网络变化通知栏", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Each channel is private on the lock screen, has lights turned off and joins the shared
     * group; nothing is registered when the manager is null.
     */
    public final void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mChannel.enableLights(false);
        mChannel.setGroup("filedownload_channel_group_id");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * Only the first call's context is used and kept for the life of the process. Later calls
     * return the same instance whatever context they pass.
     */
    public static synchronized FileDownloadNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDownloadNotification.class) {
                if (instance == null) {
                    instance = new FileDownloadNotification(context);
                }
            }
        }
        return instance;
    }



}
