/*
 * Turns messages whose what is 1 into status updates. It casts obj to a FileDownloadObject and
 * passes arg1 to DownloadHelper as the status. It ignores null messages and any other what value.
 */
package app.download.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.download.group.DownloadHelper;

import org.velreren.video.module.download.exbean.FileDownloadObject;

// Handler that forwards status messages for download objects

public class DownloadHandler extends Handler {

    /**
     * @param forceMain if true, always attach to MainLooper
     */
    public DownloadHandler(boolean forceMain) {
        // Falls back to the main looper when the constructing thread has no looper of its own.
        super(forceMain || Looper.myLooper() == null
                ? Looper.getMainLooper()
                : Looper.myLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            FileDownloadObject object = (FileDownloadObject) msg.obj;
            int downloadStatus = msg.arg1;
            DownloadHelper.handleStatus(object, downloadStatus);
        }
    }
}
