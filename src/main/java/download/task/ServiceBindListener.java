/*
 * Handles the result of binding the file download service. On failure it only logs. On success
 * with a callback, it adds the task and then, if the "period_down" preference is nonzero, sets up
 * the agent's handler and starts a 30-minute period message. The callback must be a
 * DownloadTaskAdder, since onBindSuccess casts it to that type.
 */
package download.task;

import android.os.Handler;

import app.debuglog.DebugLog;
import base.common.core.storage.prefs.util.PreferenceUtils;
import app.download.group.GroupTaskTag;
import app.module.download.file.core.agent.FileDownloadAgent;

import org.velreren.context.QyContext;

public final class ServiceBindListener implements GroupTaskTag {
    public final DownloadTaskHelper.TaskCallback callback;

    public ServiceBindListener(DownloadTaskHelper.TaskCallback listeners) {
        this.callback = listeners;
    }

    @Override
    public void onBindFail(String success) {
        DebugLog.infoArgs("FileDownloadAgent", "file download service bindFail");
        if (callback != null) {
            DebugLog.errorFormatted("FileDownloadAgent", "add file download task failed,for bind failed");
        }
    }

    @Override
    public void onBindSuccess() {
        DebugLog.infoArgs("FileDownloadAgent", "file download service bindSuccess");
        if (callback != null) {
            ((DownloadTaskAdder) callback).addTask();
            // Creating the handler, removing the pending period message and posting a new one run
            // under one lock, so two bind successes cannot interleave these steps.
            synchronized (FileDownloadAgent.class) {
                // A missing key reads as 0, so periodic download stays off unless the preference
                // is set.
                if (PreferenceUtils.getInt(QyContext.getAppContext(), "period_down", 0) == 0) {
                    DebugLog.infoObject("FileDownloadAgent", "period download not allowed");
                } else {
                    // If createHandler throws, the exception goes to PreferenceUtils and the
                    // handler may stay null; sendMessage below then logs and drops the message.
                    try {
                        FileDownloadAgent.createHandler();
                    } catch (RuntimeException e) {
                        PreferenceUtils.handleException(e);
                    }
                    Handler handler = FileDownloadAgent.handler;
                    if (handler != null) {
                        // drop a pending period message before scheduling a new one
                        handler.removeMessages(2);
                    } else {
                        DebugLog.error("FileDownloadAgent", "download handler is not initialized");
                    }
                    // period download every 30 minutes
                    FileDownloadAgent.sendMessage(2, 1800000L);
                }
            }
        }
    }
}
