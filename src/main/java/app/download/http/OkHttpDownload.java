/*
 * Downloads a task's file through a Request/Response client, resuming from the length of the file
 * on disk. download builds a ranged GET with buildRequest, runs it, and hands a success or a 416
 * to writeStream; any other failure is mapped from the cause of response.error to an error message
 * and a result code. writeStream copies the body into the file through a 16 KB buffer and reports
 * progress through the listener's onComplete at most once per callbackInterval. It stops early
 * when the running flag is cleared. A 416 deletes the file and restarts download, at most three
 * times as counted by redirectCount.
 */
package app.download.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;
import device.info.DeviceUtil;
import download.agent2.FileDownloadAgent;
import net.jalvovia.Request;
import net.jalvovia.Response;
import storage.files.FileUtils;

/**
 * Downloader built on the net.jalvovia Request/Response client, appending a 206 body to the task
 * file from its current length; a 200 body replaces the file.
 */
public class OkHttpDownload<B extends DownloadTask> extends AbstractHttpDownloader<B> {

    public static final String logTag = TAG + "_OkHttp";

    @Override
    public int doDownload(B downloadTask, long callbackInterval, DownloadTaskCallback<B> listener) {
        // Only delegates, so download resets startTime, callbackInterval and listener on every
        // call.
        return download(downloadTask, callbackInterval, listener);
    }

    public OkHttpDownload(Context context) {
        super(context);
    }


    @Override
    public void logMessage(String tag) {
        DebugLog.infoArgs(logTag, "okhttp file download:", tag);
    }

    @Override
    public InputStream openStream(String url, long start, long end) {
        // Returns the body only for a successful response; a failed or null response yields null,
        // so callers must check before reading. An end of -1 leaves the range open-ended.
        Response<InputStream> response = buildRequest(url, start, end).execute();
        if (response != null && response.isSuccess()) {
            return response.body;
        }
        return null;
    }

    @Override
    public int download(B downloadTask, long callbackInterval, DownloadTaskCallback<B> listener) {

        DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), "download by okhttp begin");
        this.startTime = System.currentTimeMillis();
        this.callbackInterval = callbackInterval;
        this.listener = listener;


        File file = new File(downloadTask.getPath());
        // The current file length is the Range start, so a partial file resumes where it stopped;
        // a 416 is still sent to writeStream, which handles it by deleting the file and retrying.
        long fileLength = file.length();

        long start = System.currentTimeMillis();
        String fileId = FileDownloadAgent.wrapInBrackets(downloadTask.getKey());
        String url = downloadTask.getAlias();
        Request<InputStream> request = buildRequest(url, fileLength, -1);
        Response<InputStream> response = request.execute();
        // The status is read without a null check, so execute must return a response object here
        // even when the request fails.
        int responseCode = response.statusCode;
        DebugLog.infoArgs(logTag, fileId, " fileid:", url);
        DebugLog.infoArgs(logTag, fileId, " filepath:", downloadTask.getName());
        DebugLog.infoArgs(logTag, fileId, " response code:", responseCode);
        DebugLog.infoArgs(logTag, fileId, " http response" + FileDownloadAgent.formatElapsed(start));
        if (response.isSuccess()) {
            return writeStream(downloadTask,request,response);
        } else {
            if (response.statusCode == 416) {
                return writeStream(downloadTask,request,response);
            }else {
                Exception error = response.error;
                if (error != null) {
                    Throwable throwable = error.getCause();
                    if (throwable != null) {
                        DebugLog.infoArgs(logTag, downloadTask.getKey(), " get response code failed for:", throwable.getMessage());
                        // SocketTimeoutException, SocketException and SSLException are all
                        // IOException subclasses, so they must be tested before the general
                        // IOException branch or they would be reported as 10007 with result 1002.
                        if (throwable instanceof SocketTimeoutException) {
                            downloadTask.setErrorMessage("10010");
                            downloadTask.setErrorDetail(throwable.getMessage());
                            return 1003;

                        } else if (throwable instanceof SocketException) {
                            downloadTask.setErrorMessage("10019");
                            downloadTask.setErrorDetail(throwable.getMessage());
                            return 1003;

                        } else if (throwable instanceof SSLException) {
                            downloadTask.setErrorMessage("10012");
                            downloadTask.setErrorDetail(throwable.getMessage());
                            return 1004;

                        } else if (throwable instanceof IOException) {
                            downloadTask.setErrorMessage("10007");
                            downloadTask.setErrorDetail(throwable.getMessage());
                            return 1002;
                        } else {
                            // An unrecognized cause only records 10022 and falls through to the
                            // final 1001, the same result as a failed response with no error or no
                            // cause.
                            downloadTask.setErrorMessage("10022");
                            downloadTask.setErrorDetail(throwable.getMessage());
                        }
                    }
                }
            }

        }

        return 1001;

    }

    @Override
    public long getFileSize(String url) {
        Request<InputStream> request = buildRequest(url, -1, -1);
        Response<InputStream> response = request.execute();
        if (response != null && response.isSuccess()) {
            // The size reported is the response's timestamp field, the same value writeStream
            // stores as the file size; any failure returns 0, and the Range header is empty
            // because start is -1.
            return response.timestamp;
        }
        return 0;
    }

    @Override
    public void setRunning(boolean running) {
        // writeStream checks this flag before each read, so clearing it stops the copy, keeps the
        // bytes read so far and records 10017.
        this.running = running;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public final Request<InputStream> buildRequest(String url, long start, long end) {

        Request.Builder<InputStream> builder = new Request.Builder<>();
        builder.url = url;
        builder.method = Request.Method.GET;
        builder.connectTimeout = 30000;
        builder.readTimeout = 30000;
        builder.responseClass = InputStream.class;

        Context context = this.context;


        Map<String,String> headers = new HashMap<>(8);
        headers.put("Connection", "Keep-Alive");
        headers.put("User-Agent", DeviceUtil.getSystemInfo());
        StringBuilder rangeBuilder = new StringBuilder();
        // With start -1 the Range header is sent as an empty string; an end is appended only when
        // it is set and greater than start, so start 100 with end 199 gives bytes=100-199, while
        // end 100 or -1 gives the open bytes=100-.
        if (start != -1) {
            rangeBuilder.append("bytes=" + start + "-");
            if (end != -1) {
                if (end > start) {
                    rangeBuilder.append(end);
                }
            }
        }
        headers.put("Range", rangeBuilder.toString());
        headers.put("qyid", DeviceUtil.getDeviceId(context));
        headers.put("NetType", DeviceUtils.getNetworkTypeName(context));

        boolean isMobileNetwork = DeviceUtils.isMobileNetwork(context);
        DebugLog.infoArgs("FileDownloadAgent","isMobileNetwork:",isMobileNetwork);
        // On a mobile network a traffic value of the form key=value becomes an extra header, added
        // only when splitting on = gives exactly two parts, e.g. a=b adds header a with value b;
        // anything else is only logged.
        if (isMobileNetwork){
            String trafficParams = "";
            if (!TextUtils.isEmpty(trafficParams)){
                DebugLog.infoArgs("FileDownloadAgent","trafficParams:",trafficParams);
                String trafficValue = "";
                if (!TextUtils.isEmpty(trafficValue)){
                    DebugLog.infoArgs("FileDownloadAgent","trafficValue:",trafficValue);
                    String[] values = trafficValue.split("=");
                    if (values != null && values.length == 2) {
                        headers.put(values[0],values[1]);
                        DebugLog.infoArgs("FileDownloadAgent","key:",values[0],"  value:",values[1]);
                    }else{
                        DebugLog.infoArgs("FileDownloadAgent","addTrafficParamsToHeader:split traffic value failed");
                    }
                }else{
                    DebugLog.infoArgs("FileDownloadAgent","addTrafficParamsToHeader:parse traffic value failed");
                }
            }else{
                DebugLog.infoArgs("FileDownloadAgent","addTrafficParamsToHeader:get traffic params failed");
            }
        }

        if (!headers.isEmpty()) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for (Map.Entry<String, String> entry:set) {
                builder.header(entry.getKey(),entry.getValue());
            }
        }

        return builder.build();
    }


    public final int writeStream(B downloadTask, Request<InputStream> request, Response<InputStream> response) {
        int downloadResult = 1001;
        int responseCode = response.statusCode;
        if (responseCode != -1) {
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_PARTIAL:
                    // The response's timestamp field is stored as the file size and read back just
                    // below as this response's content length.
                    downloadTask.setFileSize(response.timestamp);
                    long callbackInterval = this.callbackInterval;
                    DownloadTaskCallback<B> listener = this.listener;
                    downloadTask.setErrorMessage("");

                    InputStream bufferedIn = null;
                    FileOutputStream fileOutputStream = null;
                    byte[] buffer = new byte[16384];//16K
                    int offset = 0;
                    long progress = 0L;

                    try {
                        InputStream inputStream = response.body;
                        File file;
                        if (inputStream != null) {
                            long downloadedSize = downloadTask.getFileSize();
                            // Only a 206 continues from the stored complete size; a 200 restarts
                            // the count at 0 because the file will be overwritten.
                            progress = HttpURLConnection.HTTP_PARTIAL == responseCode ? downloadTask.getCompleteSize() : 0L;
                            file = new File(downloadTask.getPath());
                            DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " content length:", downloadedSize);
                            DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " complete size:", progress);
                            if (downloadedSize <= 0) {
                                DebugLog.errorFormatted(logTag, getDownloadTag(downloadTask), " error content length:", downloadedSize);
                            } else {
                                if (progress < 0) {
                                    progress = 0;
                                }
                                // On a resume the total is the remaining length plus what is
                                // already stored, e.g. a content length of 8000 with 2000 bytes
                                // complete sets the file size to 10000; a non-positive content
                                // length leaves the size as received.
                                long totalSize = downloadedSize + progress;
                                if (totalSize > 0 && totalSize != downloadTask.getFileSize()) {
                                    DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " update total size:", totalSize);
                                    downloadTask.setFileSize(totalSize);
                                }
                            }
                            bufferedIn = new BufferedInputStream(inputStream);
                        } else {
                            DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " input stream is null");
                            downloadTask.setErrorMessage("10005");
                            downloadResult = 1002;
                            return downloadResult;
                        }

                        // On a 206 opened in append mode so the bytes continue the partial file
                        // that the Range start was taken from; a 200 replaces it.
                        fileOutputStream = new FileOutputStream(file, HttpURLConnection.HTTP_PARTIAL == responseCode);
                        int len;
                        long lastTime = System.currentTimeMillis();
                        // position at the last progress callback, used for the speed
                        long lastProgress = progress;
                        while (true) {
                            // An abort flushes the buffered bytes first so the saved complete size
                            // matches the file on disk; downloadResult stays 1001.
                            if (!this.running) {
                                if (offset > 0) {
                                    fileOutputStream.write(buffer, 0, offset);
                                    offset = 0;
                                }
                                downloadTask.setCompleteSize(progress);
                                DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " is abort while write stream to file");
                                downloadTask.setErrorMessage("10017");
                                this.logDownloadStats(downloadTask);
                                break;
                            }

                            long time = System.currentTimeMillis();
                            //直到没有数据
                            len = bufferedIn.read(buffer, offset, buffer.length - offset);
                            if (len != -1) {
                                progress += len;

                                long spend_time = time - lastTime;
                                // The first chunk always triggers a callback; after that one is
                                // made only when callbackInterval ms have passed since the
                                // previous one, and each goes through onComplete with the current
                                // speed and size.
                                if (spend_time >= callbackInterval || this.firstCallback) {
                                    if (this.firstCallback) {
                                        this.firstCallback = false;
                                        DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " first callback ", FileDownloadAgent.formatElapsed(startTime));
                                    }

                                    // download speed in bytes per second since the last callback
                                    long speed = 0;
                                    if (spend_time != 0) {
                                        // The multiply runs before the division, so under 1
                                        // byte per ms still counts, e.g. 900 bytes in 1000 ms gives
                                        // 900.
                                        speed = (progress - lastProgress) * 1000 / spend_time;
                                    }
                                    downloadTask.setSpeed(speed);
                                    downloadTask.setCompleteSize(progress);

                                    if (listener != null) {
                                        listener.onComplete(downloadTask);
                                    }
                                    lastProgress = progress;
                                    lastTime = time;
                                }

                                offset += len;
                                // Because a read never goes past the buffer end, offset reaches
                                // exactly buffer.length when full, and the write resets it for the
                                // next chunk.
                                if (offset >= buffer.length) {
                                    fileOutputStream.write(buffer, 0, offset);
                                    offset = 0;
                                }


                            } else {

                                // At end of stream the partial buffer is flushed before success is
                                // reported; the final complete size and callback are set only when
                                // a listener is present, but the result is 1000 either way.
                                if (offset > 0) {
                                    fileOutputStream.write(buffer, 0, offset);
                                    offset = 0;
                                }


                                if (listener != null) {
                                    downloadTask.setCompleteSize(progress);
                                    listener.onComplete(downloadTask);
                                    logDownloadStats(downloadTask);
                                    DebugLog.infoFormatted(logTag, getDownloadTag(downloadTask), " download complete by okhttp", FileDownloadAgent.formatElapsed(startTime));
                                }

                                downloadResult = 1000;
                                break;

                            }

                        }
                    } catch (Exception e) {
                        // On an exception the bytes already read are still written and the
                        // progress saved, so a later ranged request can resume from the file
                        // length; an IOException raised here is ignored and the original error
                        // decides the result.
                        if (null != fileOutputStream) {
                            try {
                                if (offset > 0) {
                                    fileOutputStream.write(buffer, 0, offset);
                                }
                                downloadTask.setCompleteSize(progress);
                            } catch (IOException ignored) {
                            }
                        }
                        downloadResult = handleDownloadError(downloadTask, e);
                    } finally {
                        // All three streams are closed on every path out of the try, including the
                        // early return for a null body.
                        FileUtils.closeQuietly(bufferedIn);
                        FileUtils.closeQuietly(response.body);
                        FileUtils.closeQuietly(fileOutputStream);
                    }

                    return downloadResult;
                // A 408 status records 10021 with result 1003 without touching the file.
                case 408: {
                    DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " download file return code:408");
                    downloadTask.setErrorMessage("10021");

                    downloadResult = 1003;
                }
                break;
                case 416: {
                    DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " download file return code:416");
                    downloadTask.setErrorMessage("10015");

                    // The stored progress is reset and the file deleted so the next download sends
                    // bytes=0-; redirectCount caps these restarts at three, after which a further
                    // 416 returns 1001.
                    downloadTask.setCompleteSize(0);
                    File file = new File(downloadTask.getPath());
                    FileDownloadAgent.deleteIfExists(file);

                    if (redirectCount < 3) {
                        redirectCount++;
                        DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " recursive time:", redirectCount);
                        downloadResult = download(downloadTask, this.callbackInterval, this.listener);
                    } else {
                        DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " download file 416 exceed max times");
                        downloadResult = 1001;
                    }
                }
                break;
                default: {
                    downloadResult = 1001;
                    // Any other status is reported as 10016 followed by the code, e.g. 10016-500,
                    // with result 1001.
                    downloadTask.setErrorMessage("10016" + "-" + response.statusCode);

                }
            }
        } else {
            // A status of -1 is reported as 10020 with result 1003 and nothing is written.
            DebugLog.infoArgs(logTag, getDownloadTag(downloadTask), " download file return code:-1");
            downloadTask.setErrorMessage("10020");
            downloadResult = 1003;
        }

        return downloadResult;
    }
}
