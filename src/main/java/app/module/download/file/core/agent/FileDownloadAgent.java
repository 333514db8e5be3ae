/*
 * Runs a small download-control loop on the main thread through one static Handler. createHandler
 * must run before sendMessage; until then sendMessage only logs and drops the message. A stop
 * message posts a pause event and schedules a resume three seconds later. Resume, foreground and
 * background messages all post a start event through DownloadTaskHelper. A period message resumes
 * at once and re-posts itself every 30 minutes, so once sent it keeps repeating until its pending
 * message is removed.
 */
package app.module.download.file.core.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.debuglog.DebugLog;
import app.download.group.DownloadEventBus;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import download.task.DownloadTaskHelper;

import java.util.HashMap;

/**
 * Description:
 * 文件下载代理类
 */
public class FileDownloadAgent {
    /**
     * ServiceBindListener uses the literal 2 for MSG_PERIOD_DOWNLOAD, so these values must stay in
     * step with it.
     */
    private static final int MSG_STOP_DOWNLOAD = 0;
    private static final int MSG_RESUME_DOWNLOAD = 1;
    private static final int MSG_PERIOD_DOWNLOAD = 2;
    private static final int MSG_ON_FOREGROUD = 3;
    private static final int MSG_ON_BACKGROUND = 4;

    /**
     * Used only for the log line in handleMessage; a code that is not mapped logs as null.
     */
    public static HashMap<Integer, String> messageNames = new HashMap<>();

    static {
        messageNames.put(MSG_STOP_DOWNLOAD, "MSG_STOP_DOWNLOAD");
        messageNames.put(MSG_RESUME_DOWNLOAD, "MSG_RESUME_DOWNLOAD");
        messageNames.put(MSG_PERIOD_DOWNLOAD, "MSG_PERIOD_DOWNLOAD");
        messageNames.put(MSG_ON_FOREGROUD, "MSG_ON_FOREGROUD");
        messageNames.put(MSG_ON_BACKGROUND, "MSG_ON_BACKGROUND");
    }

    /**
     * Shared by every caller and assigned only by createHandler, which replaces null once and
     * keeps that instance on later calls.
     */
    public static Handler handler = null;

    /**
     * A new Message is built on each call. A delay of 0 queues it at once; any other value
     * schedules it that many milliseconds ahead.
     */
    public static void sendMessage(int what, long delay) {
        Message message = new Message();
        message.what = what;
        if (handler != null) {
            if (delay == 0) {
                handler.sendMessage(message);
            } else {
                handler.sendMessageDelayed(message, delay);
            }
        } else {
            DebugLog.error("FileDownloadAgent", "download handler is not initialized");
        }
    }

    /**
     * This method takes no lock itself; ServiceBindListener calls it while holding the
     * FileDownloadAgent class lock, which keeps two callers from both seeing null.
     */
    public static void createHandler() {
        if (handler != null) {
            DebugLog.error("FileDownloadAgent", "download handler already create!");
            return;
        }
        DebugLog.error("FileDownloadAgent", "create download handler...");

        // Bound to the main looper, so every event below is posted from the main thread whichever
        // thread sent the message.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                if (message == null) {
                    return;
                }
                DebugLog.infoArgs("FileDownloadAgent", "handle file download msg:", messageNames.get(message.what));
                switch (message.what) {
                    case MSG_STOP_DOWNLOAD:
                        FileDownloadExBean fileDownloadExBean = new FileDownloadExBean();
                        fileDownloadExBean.type = 1014;
                        DownloadEventBus.getInstance().post(fileDownloadExBean);
                        // 暂停3秒后，调用恢复事件
                        FileDownloadAgent.sendMessage(MSG_RESUME_DOWNLOAD, 3000);
                        break;
                    // These three codes share one action, the 1013 start event posted by
                    // DownloadTaskHelper.notifyDownloadStart.
                    case MSG_ON_FOREGROUD:
                    case MSG_RESUME_DOWNLOAD:
                    case MSG_ON_BACKGROUND:
                        DownloadTaskHelper.notifyDownloadStart();
                        break;
                    // A resume goes out with no delay and the period message is re-posted
                    // 30*60*1000 = 1,800,000 ms later, the same interval ServiceBindListener uses.
                    // Codes not listed fall through and do nothing.
                    case MSG_PERIOD_DOWNLOAD:
                        // 先恢复下载
                        FileDownloadAgent.sendMessage(MSG_RESUME_DOWNLOAD ,0);
                        // 在恢复下载
                        FileDownloadAgent.sendMessage(MSG_PERIOD_DOWNLOAD, 30 * 60 * 1000);
                        break;
                }
            }
        };
    }

}
