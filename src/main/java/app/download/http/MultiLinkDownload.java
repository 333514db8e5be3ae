/*
 * Downloads a task's file over a plain HttpURLConnection, resuming from the size of the file
 * already on disk. download resolves the URL and builds the connection with createConnection. It
 * then reads the status through fetchResponseCode and passes it to handleResponse, and any
 * exception goes to handleResponseError; those helpers and the startTime, callbackInterval and
 * listener fields come from AbstractHttpDownloader. isMultiLinkBiz reads a comma-separated online
 * switch to decide whether the task's business type gets the traffic check before connecting.
 */
package app.download.http;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import app.debuglog.DebugLog;
import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;
import app.device.util.DeviceUtils;
import device.info.DeviceUtil;
import download.agent2.FileDownloadAgent;
import download.report.OnlineSwitchHelper;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class MultiLinkDownload<B extends DownloadTask> extends AbstractHttpDownloader<B> {


    public static final String logTag = TAG + "_MultiLink";

    /**
     * Incremented by every download call and decremented by doDownload just before it delegates,
     * so a call through doDownload leaves it unchanged overall; starting from -1, a first direct
     * download call brings it to 0.
     */
    public int callDepth = -1;

    @Override
    public int doDownload(B downloadTask, long callbackInterval, DownloadTaskCallback<B> listener) {
        callDepth--;
        return download(downloadTask, callbackInterval, listener);
    }

    public MultiLinkDownload(Context context) {
        super(context);
    }

    @Override
    public void logMessage(String tag) {
        DebugLog.infoArgs(logTag, "multilink file download:", tag);
    }

    @Override
    public int download(B downloadTask, long callbackInterval, DownloadTaskCallback<B> listener) {
        callDepth++;
        DebugLog.infoArgs(logTag,getDownloadTag(downloadTask),"download file by multilink***");
        this.startTime = System.currentTimeMillis();
        this.callbackInterval = callbackInterval;
        this.listener = listener;

        // A null URL ends the attempt with result 1001 before the traffic check runs or any
        // connection is opened.
        URL url= resolveUrl(downloadTask);
        if (url==null){
            return 1001;
        }

        try {
                // 流量预判
                if (isMultiLinkBiz(downloadTask)){
                OnlineSwitchHelper.getSwitchValue(true, "method_traffic_condition");
                DebugLog.infoObject(OnlineSwitchHelper.TAG,"traffic condition qualified:");
            }

            HttpURLConnection connection= createConnection(downloadTask,null,url);
            int responseCode= fetchResponseCode(downloadTask,connection);
            return handleResponse(downloadTask,connection,responseCode);
        } catch (Exception e) {
            return handleResponseError(downloadTask,e);
        }

    }



    public HttpURLConnection createConnection(B downloadTask,Network network, URL url) throws IOException {
        // The local file length becomes the Range start, so a file with 5000 bytes already written
        // requests bytes=5000-, and a missing file, whose length is 0, requests bytes=0-.
        File file = new File(downloadTask.getPath());
        long fileLength = file.length();
        HttpURLConnection connection;
        connection= (HttpURLConnection) url.openConnection();
        DebugLog.error(logTag,"cur network open connection...");
        connection.setRequestMethod("GET");
        connection.addRequestProperty("Connection", "Keep-Alive");
        String userAgent="";
        if(downloadTask instanceof FileDownloadObject){
            FileDownloadObject task=(FileDownloadObject) downloadTask;
            // A FileDownloadObject with no download config throws NullPointerException here, which
            // download catches and hands to handleResponseError; otherwise userAgent ends up null
            // or empty, so the system info string is always the one sent.
            Objects.requireNonNull(task.getDownloadConfig());
            userAgent=null;
        }
        if(TextUtils.isEmpty(userAgent)){
            userAgent=DeviceUtil.getSystemInfo();
        }
        connection.setRequestProperty("User-Agent", userAgent);
        connection.addRequestProperty("Range", "bytes=" + fileLength +"-");

        connection.addRequestProperty("qyid", DeviceUtil.getDeviceId(context));
        connection.addRequestProperty("NetType", DeviceUtils.getNetworkTypeName(context));
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Redirects are not followed automatically, so a 3xx status reaches handleResponse as the
        // response code.
        connection.setInstanceFollowRedirects(false);
        FileDownloadAgent.addTrafficParams(context,connection,false);

        return connection;
    }

    public final boolean isMultiLinkBiz(B downloadTask){
        boolean isMultiLinkBiz=false;
        if(downloadTask instanceof FileDownloadObject){
            FileDownloadObject task = (FileDownloadObject) downloadTask;
            int bizId= task.getBusinessType();
            // Only a positive business type can match; for example, a switch value of 3,7 with a
            // business type of 7 gives true, while a task that is not a FileDownloadObject always
            // gives false.
            if(bizId>0){
                String bizCodeStr = OnlineSwitchHelper.getSwitchValue(true, "multilink_biz");
                if(!TextUtils.isEmpty(bizCodeStr)){
                    String[] bizCodes= bizCodeStr.split(",");
                    for (String bizCode : bizCodes) {
                        int validBizCode= DeviceUtils.parseIntSafe(bizCode);
                        if(validBizCode==bizId){
                            isMultiLinkBiz=true;
                            break;
                        }
                    }
                }
            }
        }
        DebugLog.infoArgs(logTag,getDownloadTag(downloadTask)," isMultiLinkBiz:",isMultiLinkBiz);
        return isMultiLinkBiz;
    }
}
