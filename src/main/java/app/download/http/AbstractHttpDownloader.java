/*
 * Shared HTTP download machinery: it builds configured connections, sends ranged requests, and
 * streams a response body into the task's file while reporting progress and mapping failures to
 * task error codes and integer results. A subclass's entry point resolves the URL with resolveUrl,
 * opens a connection with openResumeConnection, reads the status with fetchResponseCode and passes
 * it to handleResponse; exceptions it throws go to handleResponseError. handleResponse writes the
 * body, or for 416 and 301/302/303 calls doDownload again, bounded by redirectCount. The listener,
 * callbackInterval, startTime, running, redirectCount and firstCallback fields are instance state
 * shared by every download this instance runs.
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
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import download.agent2.FileDownloadAgent;
import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;
import app.download.model.FollowUpBean;
import download.report.OnlineSwitchHelper;
import app.lite.ui.PassportUtils;
import device.info.DeviceUtil;
import storage.files.FileUtils;

/**
 * 
 * 基本的http 下载器的抽象类
 *
 * @param <B> the download task type.
 */
public abstract class AbstractHttpDownloader<B extends DownloadTask> implements Downloader<B> {
    /**
     * Log tag taken from HttpDownloader's simple name, so every subclass logs under that same tag.
     */
    public static final String TAG = HttpDownloader.class.getSimpleName();
    public Context context;
  /**
   * Counts 416 retries and 3xx redirects together across the recursive doDownload calls on this
   * instance; both branches of handleResponse stop once it reaches 20.
   */
  public int redirectCount = 0;

  /**
   * Set by the subclass before handleResponse runs; receives both periodic progress and final
   * completion through onComplete, and a null listener skips both without error.
   */
  public DownloadTaskCallback<B> listener;

  /**
   * Minimum milliseconds between progress callbacks in handleResponse; passed back unchanged on
   * recursive doDownload calls.
   */
  public long callbackInterval;

  /**
   * Epoch millis when the current attempt began, used only for elapsed-time log lines.
   */
  public long startTime = 0l;

  /**
   * Checked before every read in handleResponse; setting it false stops the loop at the next
   * check, which can wait for a blocking read to return, up to the 30 s read timeout.
   */
  public boolean running = true;

  /**
   * Content-Length of the last openStream response, or -1 when the header is missing or not
   * numeric.
   */
  public long contentLength;

  /**
   * Forces the first read to trigger a progress callback regardless of callbackInterval; cleared
   * on that callback and not set back anywhere in this class.
   */
  public boolean firstCallback = true;


  /**
   * The context supplies the device id, network type and traffic parameters that
   * configureConnection adds to every connection.
   */
  public AbstractHttpDownloader(Context context) {
    this.context = context;
  }

  @Override
  public void setRunning(boolean running) {
    this.running = running;
  }

  @Override
  public void logMessage(String log) {
    DebugLog.infoArgs(TAG,"common file download:" , log);
  }

  /**
   * 打开http connection，以inputstream 形式返回。
   *
   * @param url url
   * @param offset 下载的起始位置
   */
  @Override
  public InputStream openStream(String url, long offset, long endPoint) {
      // Returns null for a malformed URL, a status other than 200 or 206, or any exception while
      // connecting; callers must check for null.
      InputStream input = null;
      URL u = null;
      try {
          u = new URL(url);
      } catch (MalformedURLException e) {
          e.printStackTrace();
      }

      if (u == null) {
          return input;
      }
      HttpURLConnection connection = null;
      try {
          // The connection is not disconnected when a stream is returned, because the stream still
          // reads from it.
          connection = openConnection(u, buildRangeHeader(offset, endPoint));
          // getResponseCode sends the request; an IOException here lands in the catch below and
          // the method returns null.
          int responseCode = connection.getResponseCode();
          // Recorded before the status check, so the field is updated even for an error response.
          contentLength = readContentLength(connection);
          DebugLog.infoArgs(TAG , "connection url:" ,  url  , ":" , responseCode);
          if (responseCode == 200 || responseCode == 206) {
              input = connection.getInputStream();
          }
      } catch (Exception e) {
        DebugLog.infoArgs(TAG , "get input stream,exception:" ,  e.getMessage());
      }
      // If getResponseCode threw after the connection was opened, the connection is released here
      // as well.
      if (null == input && null != connection) {
          connection.disconnect();
      }
      return input;
  }

  @Override
  public long getFileSize(String url) {
    HttpURLConnection connection = null;
    URL u = null;
    try {
      u = new URL(url);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    if (u == null) {
      return -1;
    }
    try {
      // A null range is skipped by openConnection, so the request has no Range header and the
      // reported length is that of the whole resource.
      connection = openConnection(u, null);
      int responseCode = connection.getResponseCode();
      DebugLog.infoArgs(TAG , "get file size,url:" ,  url  , ":" ,  responseCode);
      if (responseCode == 200 || responseCode == 206) {
          // Returns the parsed Content-Length, or -1 if it is absent or unparseable; the finally
          // block still disconnects.
          return readContentLength(connection);
      }
    } catch (Exception e) {
      DebugLog.infoArgs(TAG , "get file size,exception:" ,  e.getMessage());
    } finally {
      if (null != connection) {
        connection.disconnect();
      }
    }
    return -1;
  }

  /**
   * 构建http range 请求头字符串
   */
  public final String buildRangeHeader(long offset, long endPoint) {
      // Examples: offset 100 and endPoint 200 give "bytes=100-200"; offset 100 with endPoint -1 or
      // 50 gives the open-ended "bytes=100-"; offset -1 gives an empty string, which
      // openConnection treats as no Range header.
      StringBuilder range = new StringBuilder();
      if (offset != -1) {
          range.append("bytes=");
          range.append(offset);
          range.append("-");
          if (-1 != endPoint && endPoint > offset) {
              range.append(endPoint);
          }
      }
      return range.toString();
  }

  /**
   * Used by handleResponse to rerun the whole download after a 416 or a redirect; HttpDownloader
   * maps it straight to download.
   */
  public abstract int doDownload(B task, long interval, DownloadTaskCallback<B> l);


  /**
   * 获取url.
   *
   * @param task download task.
   * @return the transformed url.
   */
  public URL resolveUrl(B task) {
      URL cUrl = null;
      try {
          DebugLog.infoArgs(TAG , getDownloadTag(task) ,  " orignal url：" + task.getAlias());
          // The alias is normalized by FileDownloadAgent and stored as the task key, which
          // getDownloadTag uses for later log prefixes.
          String url = FileDownloadAgent.normalizeUrl(task.getAlias());
          task.setKey(url);
          cUrl = new URL(url);
      } catch (MalformedURLException e) {
          // Error "10006" with a null return; HttpDownloader turns the null into result 1001
          // without opening a connection.
          task.setErrorMessage("10006");
      }
    return cUrl;
  }

  /**
   * basic http connection configuration
   *
   * @throws ProtocolException
   */
  public final void configureConnection(HttpURLConnection connection)
          throws ProtocolException {
      // Defaults for every connection; openResumeConnection afterwards overrides the User-Agent
      // and turns redirect following off, so the redirect setting here stays in effect only for
      // openConnection.
      connection.setRequestMethod("GET");
      connection.addRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("User-Agent", DeviceUtil.getSystemInfo());
      connection.setConnectTimeout(30000);
      //连接超时30s
      connection.setReadTimeout(30000);
      //读数据超时30s
      connection.addRequestProperty("qyid", DeviceUtil.getDeviceId(context));
      connection.addRequestProperty("NetType", DeviceUtils.getNetworkTypeName(context));
      connection.setInstanceFollowRedirects(true);
      FileDownloadAgent.addTrafficParams(context, connection, false);
  }

  /**
   * 断点续传连接
   */
  public final HttpURLConnection openResumeConnection(B task, URL url)
          throws IOException {
      if (url.toString().startsWith("https")) {
          OnlineSwitchHelper.getSwitchValue(true, "https_download");
      }
      // The connection comes from LocalServer.open and then receives the shared configuration
      // before any request-specific headers.
      HttpURLConnection connection = app.network.LocalServer.open(url);
      configureConnection(connection);
      String useragent = "";
      // For a FileDownloadObject the extras must be non-null: requireNonNull throws
      // NullPointerException, which HttpDownloader's catch maps through handleResponseError to
      // "10022" and 1001. The user agent stays empty in every case, so the system info value is
      // what gets sent.
      if (task instanceof FileDownloadObject) {
          FileDownloadObject downloadObject = (FileDownloadObject) task;
          Objects.requireNonNull(downloadObject.getExtras());
          // 不使用自定义的user agent，下面取默认值
          useragent = null;
      }
      connection.setRequestProperty("User-Agent", TextUtils.isEmpty(useragent) ?
              DeviceUtil.getSystemInfo() : useragent);

      // The resume offset is the file's current length: a 3000-byte partial file sends
      // "bytes=3000-", and a missing file has length 0 and sends "bytes=0-". The server may answer
      // 206 with the rest, 200 with the full body, or 416 if the offset is past the end.
      File file = new File(task.getPath());
      long pos = file.length();
      String range = "bytes=" + pos + "-";
      connection.addRequestProperty("Range", range);
      // Redirects are not followed automatically, so 301/302/303 reach handleResponse, which
      // counts them and records the Location.
      connection.setInstanceFollowRedirects(false);
      return connection;
  }

  /**
   * 下载连接
   *
   * @param range http range
   */
  public final HttpURLConnection openConnection(URL url, String range)
      throws IOException {
      if (url.toString().startsWith("https")) {
          OnlineSwitchHelper.getSwitchValue(true, "https_download");
      }
      HttpURLConnection connection = app.network.LocalServer.open(url);
      configureConnection(connection);
      // A null or empty range adds no Range header, so the server sends the full body.
      if (!TextUtils.isEmpty(range)) {
          connection.addRequestProperty("Range", range);
      }

      return connection;
  }

  /**
   * 在内容长度未知时上报下载状态
   */
  public void deliverStatus(B task){
      // Works on a clone so that errorCode "7000" is reported without changing the live task;
      // tasks of any other type report nothing.
      if (task instanceof FileDownloadObject) {
          try {
              FileDownloadObject downloadObject = (FileDownloadObject) task.clone();
              downloadObject.errorCode = "7000";
              FileDownloadAgent.reportQos(context, downloadObject, 6);
          } catch (CloneNotSupportedException e) {
            DebugLog.infoArgs(TAG, "deliver exception:" + e.getMessage());
          }
      }
  }

  /**
   * Maps an exception thrown while connecting or reading the status to a task error code and a
   * result. SocketTimeoutException and SSLException are IOException subclasses, so their checks
   * must precede the IOException one: a timeout gives "10010" and 1003, a TLS failure "10012" and
   * 1004, a plain IOException "10007" and 1002, anything else "10022" and 1001.
   */
  public int handleResponseError(B task, Exception ex) {
        if (ex instanceof SocketTimeoutException) {
            String errorCode = "10010";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " get response code failed for:",
                    ex.getMessage());
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1003;
        } else if (ex instanceof SocketException) {
            String errorCode = "10019";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " get response code failed for:",
                    ex.getMessage());
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1003;
        } else if (ex instanceof SSLException) {
            String errorCode = "10012";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " get response code failed for:",
                    ex.getMessage());
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1004;
        } else if (ex instanceof IOException) {
            String errorCode = "10007";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " get response code failed for:",
                    ex.getMessage());
            ex.printStackTrace();
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1002;
        }
        String errorCode = "10022";
        DebugLog.infoArgs(TAG, getDownloadTag(task), " get response code failed for:",
                ex.getMessage());
        ex.printStackTrace();
        task.setErrorMessage(errorCode);
        task.setErrorDetail(ex.getMessage());
        return 1001;
  }

    /**
     * Same mapping for failures while streaming the body, but with no SSLException check: an
     * SSLException is an IOException and therefore gets "10007" and 1002.
     */
    public int handleDownloadError(B task, Exception ex) {
        if (ex instanceof SocketTimeoutException) {
            String errorCode = "10010";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download failed for:", ex.getMessage());
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1003;
        } else if (ex instanceof SocketException) {
            String errorCode = "10019";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download failed for:", ex.getMessage());
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1003;
        } else if (ex instanceof IOException) {
            String errorCode = "10007";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download failed for:", ex.getMessage());
            ex.printStackTrace();
            task.setErrorMessage(errorCode);
            task.setErrorDetail(ex.getMessage());
            return 1002;
        }
        String errorCode = "10022";
        DebugLog.infoArgs(TAG, getDownloadTag(task), " download failed for:", ex.getMessage());
        ex.printStackTrace();
        task.setErrorMessage(errorCode);
        task.setErrorDetail(ex.getMessage());
        return 1001;
    }

    /**
     * 处理http的response以及下载http的数据
     *
     * @param task           task.
     * @param connection     http连接
     * @param responseCode   http返回码
     * @return download result.
     */
    public int handleResponse(B task, HttpURLConnection connection, int responseCode) {
        // getResponseCode yields -1 when no valid HTTP status line could be read; reported as
        // "10020" with 1003.
        if (-1 == responseCode) {
            String errorCode = "10020";
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download file return code:-1");
            task.setErrorMessage(errorCode);
            return 1003;
        } else if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == responseCode) {
            // First Content-Length read; below it is read back and may be enlarged to the full
            // file size.
            task.setFileSize(readContentLength(connection));
            if (task instanceof FileDownloadObject) {
                FileDownloadObject downloadObject = (FileDownloadObject) task;
                // Time from the recorded start to the arrival of the status.
                downloadObject.responseTime = System.currentTimeMillis() - downloadObject.downloadStartTime;
            }
            InputStream input = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            // The 16 KiB buffer collects several reads so the file is written in 16 KiB blocks;
            // bufferSize is how much of it is filled, while downloaded counts all bytes read,
            // including those not yet written.
            byte[] buffer = new byte[1024 * 16];
            int bufferSize = 0;
            long downloaded = 0L;
            try {
                URL urlConnection = connection.getURL();
                if (null != urlConnection) {
                    // connection.getURL() is the URL the connection ended up at, which becomes the
                    // task key and log tag.
                    task.setKey(connection.getURL().toString());
                    DebugLog.infoArgs(TAG, getDownloadTag(task), " connection url:" + task.getAlias());
                }
                input = connection.getInputStream();
                if (null == input) {
                    DebugLog.infoArgs(TAG, getDownloadTag(task), " input stream is null");
                    task.setErrorMessage("10005");
                    return 1002;
                }
                // Clears any error message left by an earlier attempt before streaming starts.
                task.setErrorMessage("");
                // contentLength holds this response's content length, and downloaded starts
                // from task.getCompleteSize(), the bytes already on disk, on a 206 and from 0 on a
                // 200.
                long contentLength = task.getFileSize();
                downloaded = HttpURLConnection.HTTP_PARTIAL == responseCode ? task.getCompleteSize() : 0L;
                long sinceLastCallback = 0L;
                long lastCallbackTime = 0L;
                File file = new File(task.getPath());
                DebugLog.infoArgs(TAG, getDownloadTag(task), " content length:", contentLength);
                DebugLog.infoArgs(TAG, getDownloadTag(task), " complete size:", downloaded);
                // Unknown length (a missing header gives -1): only a status report is sent and the
                // file size is left as is.
                if (contentLength <= 0) {
                    deliverStatus(task);
                } else {
                    if (downloaded < 0) {
                        downloaded = 0L;
                    }
                    // On a 206 the response length covers only the remaining bytes, so the total
                    // adds what is on disk: 1000 bytes held plus Content-Length 4000 gives a file
                    // size of 5000. On a 200 downloaded is 0 and the total equals the response
                    // length.
                    long totalSize = contentLength + downloaded;
                    if (totalSize > 0 && totalSize != task.getFileSize()) {
                        DebugLog.infoArgs(TAG, getDownloadTag(task), " update total size:", totalSize);
                        task.setFileSize(totalSize);
                    }
                }
                // Baseline for the speed calculation in the first callback.
                long lastCallbackDownloaded = downloaded;

                bis = new BufferedInputStream(input);
                // On a 206 the file is opened in append mode so that resumed bytes follow the
                // existing file content; a 200 replaces it.
                fos = new FileOutputStream(file, HttpURLConnection.HTTP_PARTIAL == responseCode);
                int bytesRead;
                // Starting the clock here makes the first callback interval measure from stream
                // open.
                lastCallbackTime = System.currentTimeMillis();
                DebugLog.infoArgs(TAG, getDownloadTag(task), " get input stream " + FileDownloadAgent.formatElapsed(startTime));

                //inputstream读取数据为阻塞式的，即建立连接后，等待读取数据的时间
                while (true) {
                    // 已停止运行时中止下载
                    if (!isRunning()) {
                        // Buffered bytes are flushed before downloaded is recorded, so the
                        // completed size matches the file, whose length sets the next resume
                        // range.
                        if (bufferSize > 0) {
                            fos.write(buffer, 0, bufferSize);
                            bufferSize = 0;
                        }
                        task.setCompleteSize(downloaded);
                        DebugLog.infoArgs(TAG, getDownloadTag(task), " is abort while write stream to file");
                        task.setErrorMessage("10017");
                        logDownloadStats(task);
                        return 1001;
                    }
                    //獲取數據的時間
                    long readStartTime = System.currentTimeMillis();
                    // Reads into the unused tail of the buffer: with 10000 bytes held at most 6384
                    // more are requested, so the buffer never overflows.
                    bytesRead = bis.read(buffer, bufferSize, (1024 * 16) - bufferSize);
                    //已經下載完畢
                    if (bytesRead == -1) {
                        // End of stream: the remainder is flushed; completion is recorded and
                        // reported only when a listener is set, but 1000 is returned either way.
                        if (bufferSize > 0) {
                            fos.write(buffer, 0, bufferSize);
                            bufferSize = 0;
                        }
                        if (null != listener) {
                            task.setCompleteSize(downloaded);
                            logDownloadStats(task);
                            listener.onComplete(task);
                            DebugLog.infoArgs(TAG, getDownloadTag(task), " download complete by "
                                    + getClass().getSimpleName(), FileDownloadAgent.formatElapsed(startTime));
                        }
                        return 1000;
                    }
                    //累加數據大小
                    downloaded += bytesRead;
                    //距上次回调的時間，毫秒
                    sinceLastCallback = readStartTime - lastCallbackTime;
                  //达到回调间隔或者第一次回调给ui
                  if (sinceLastCallback >= callbackInterval || firstCallback) {
                    if (firstCallback) {
                      firstCallback = false;
                      DebugLog.infoArgs(TAG, getDownloadTag(task), " first callback to ui " + FileDownloadAgent.formatElapsed(startTime));
                    }
                      //平均下載速度
                      long speed = sinceLastCallback != 0L ? (((downloaded - lastCallbackDownloaded) * 1000) / sinceLastCallback) : 0L;
                      task.setSpeed(speed);
                      lastCallbackDownloaded = downloaded;
                      task.setCompleteSize(lastCallbackDownloaded);
                      if (null != listener) {
                          // Progress is delivered through onComplete too, with the task's
                          // completed size and speed set just before.
                          listener.onComplete(task);
                      }
                      lastCallbackTime = readStartTime;
                  }
                  // Counted after the callback but before the flush check; once the buffer holds
                  // exactly 16 KiB it is written whole and reset.
                  bufferSize += bytesRead;
                    //本地緩存滿16K才寫
                  if (bufferSize < (1024 * 16)) {
                      continue;
                  }
                    //寫到本地
                    fos.write(buffer, 0, 1024 * 16);
                    //重置本地緩存
                  bufferSize = 0;
                }
            } catch (Exception e) {
                // On a failure mid-stream, whatever is buffered is flushed and downloaded recorded
                // so file and completed size agree; a failed flush is ignored and the original
                // exception is mapped.
                if (null != fos) {
                    try {
                        if (bufferSize > 0) {
                            fos.write(buffer, 0, bufferSize);
                        }
                        task.setCompleteSize(downloaded);
                    } catch (IOException ignored) {
                    }
                }
                return handleDownloadError(task, e);
            } finally {
                // Closes the buffered wrapper, the raw stream, then the file; each close ignores
                // its own failure.
                FileUtils.closeQuietly(bis);
                FileUtils.closeQuietly(input);
                FileUtils.closeQuietly(fos);
            }
        } else if (416 == responseCode) {
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download file return code:416");
            task.setErrorMessage("10015");
            // On 416 the requested offset no longer fits, so the partial file is deleted and the
            // complete size reset; the retry's openResumeConnection then sends "bytes=0-" for a
            // fresh download. Retries share redirectCount with redirects and stop with 1001 once
            // it reaches 20.
            task.setCompleteSize(0);
            String path = task.getPath();
            File f = new File(path);
            FileDownloadAgent.deleteIfExists(f);
            if (redirectCount >= 20) {
                DebugLog.infoArgs(TAG, getDownloadTag(task), " download file 416 exceed max times");
                return 1001;
            }
            redirectCount++;
            DebugLog.infoArgs(TAG, getDownloadTag(task), " recursive time: = ", redirectCount);
            return doDownload(task, callbackInterval, listener);
        } else if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == responseCode) { //408
            DebugLog.infoArgs(TAG, getDownloadTag(task), " download file return code:408");
            task.setErrorMessage("10021");
            return 1003;
        }
      // Reached because openResumeConnection turns off automatic redirects. A non-empty Location
      // is stored as the task key and the download runs again; an empty one gives "10014" and
      // 1002, and a count already at 20 gives "10013" and 1002.
      if (HttpURLConnection.HTTP_MOVED_PERM == responseCode
              || HttpURLConnection.HTTP_MOVED_TEMP == responseCode
              || HttpURLConnection.HTTP_SEE_OTHER == responseCode) {
          String location = connection.getHeaderField("Location");
          DebugLog.infoArgs(TAG, getDownloadTag(task), " download file return code:302");
          if (!TextUtils.isEmpty(location)) {
              if (redirectCount >= 20) {
                  String errorCode = "10013";
                  task.setErrorMessage(errorCode);
                  setRedirectCount(task, redirectCount);
                  DebugLog.infoArgs(TAG, getDownloadTag(task), " download file 302 redirect exceed max times");
                  return 1002;
              }
              redirectCount++;
              task.setKey(location);
              setRedirectCount(task, redirectCount);
              int recursiveTime = redirectCount;

              try {
                  //302重试 增量log
                  if (task instanceof FileDownloadObject) {
                      // For each redirect hop the original alias URL, its resolved host address
                      // and the hop order are logged; the DNS lookup blocks, and an unknown host
                      // or bad URI is only reported and does not stop the redirect.
                      String orignalDomain = new URI(task.getAlias()).getHost();
                      InetAddress orignalAddress = InetAddress.getByName(orignalDomain);
                      String orignalIp = orignalAddress.getHostAddress();
                      FollowUpBean followUpBean = new FollowUpBean();
                      followUpBean.url = task.getAlias();
                      followUpBean.serverIp = orignalIp;
                      followUpBean.timestamp = System.currentTimeMillis();
                      followUpBean.redirectOrder = recursiveTime;
                      // The list is created on the first redirect and appended to on later ones.
                      if (((FileDownloadObject) task).followUpList == null) {
                          ArrayList<FollowUpBean> followUpBeanList = new ArrayList<>();
                          followUpBeanList.add(followUpBean);
                          ((FileDownloadObject) task).followUpList = followUpBeanList;
                      } else {
                          ((FileDownloadObject) task).followUpList.add(followUpBean);
                      }
                  }
              } catch (IOException | URISyntaxException e) {
                  PassportUtils.reportThrowable(e);
              }

              DebugLog.errorFormatted(TAG, getDownloadTag(task),
                      " recursive time:", redirectCount);

              return doDownload(task, callbackInterval, listener);
          } else {
              String errorCode = "10014";
              task.setErrorMessage(errorCode);
              setRedirectCount(task, redirectCount);
              return 1002;
          }
      }

      // Any other status, for example 404, becomes error "10016-404" with result 1001.
      task.setErrorMessage("10016-"
              + responseCode);
      return 1001;
  }



  /**
   * 发送http下载请求
   *
   * @param task task.
   * @return responseCode.
   * @throws IOException HttpURLConnection exception.
   */
  public int fetchResponseCode(B task, HttpURLConnection connection) throws IOException {
      // getResponseCode sends the request and blocks until the status line arrives; IOExceptions
      // propagate to the caller's catch.
      int responseCode = connection.getResponseCode();
      DebugLog.infoArgs(TAG, getDownloadTag(task), " download url:", task.getId());
      DebugLog.infoArgs(TAG, getDownloadTag(task), " filepath:", task.getName());
      DebugLog.infoArgs(TAG, getDownloadTag(task), " response code:", responseCode);
      DebugLog.infoArgs(TAG, getDownloadTag(task), " http response"
              + FileDownloadAgent.formatElapsed(startTime));
      return responseCode;
  }

  public String getDownloadTag(B task) {
      // Log prefix built from the task key, which resolveUrl, handleResponse and redirects update,
      // so the prefix follows the current URL.
      return FileDownloadAgent.wrapInBrackets(task.getKey());
  }


  /**
   * 更新下载耗时，并打印下载的日志。
   *
   * @param task 下载任务实体
   */
  public void logDownloadStats(B task) {
      if (task instanceof FileDownloadObject) {
          FileDownloadObject downloadObject = (FileDownloadObject) task;
          long downloadStartTime = downloadObject.downloadStartTime;
          long downloadEndTime = System.currentTimeMillis();
          long lastDownloadTime = downloadObject.downloadTime;
          // Adds this session's time to the time from earlier sessions: 20000 ms before plus a
          // session started 5000 ms ago stores 25000 and logs 25 s.
          long downloadTime = downloadEndTime - downloadStartTime + lastDownloadTime;
          downloadObject.downloadTime = downloadTime;
          downloadObject.downloadStartTime = downloadStartTime;
          long avgSpeed = downloadObject.getAvgSpeed();
          DebugLog.infoArgs(TAG, getDownloadTag(task), " downloadStartTime:", downloadStartTime);
          DebugLog.infoArgs(TAG, getDownloadTag(task), " downloadEndTime:", downloadEndTime);
          DebugLog.infoArgs(TAG, getDownloadTag(task), " lastDownloadTime:", lastDownloadTime);
          DebugLog.infoArgs(TAG, getDownloadTag(task), " avg speed:", avgSpeed, " KB/s");
          DebugLog.infoArgs(TAG, getDownloadTag(task), " download time:", downloadTime / 1000, " s");
          DebugLog.infoArgs(TAG, getDownloadTag(task), " download complete");
      }
  }

  public void setRedirectCount(B task, int i) {
      if (task instanceof FileDownloadObject) {
          ((FileDownloadObject) task).redirectTimes = i;
      }
  }

    /**
     * 获取下载状态
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * A missing header makes getHeaderField return null, and Long.parseLong(null) throws
     * NumberFormatException, so both a missing and a non-numeric Content-Length give -1.
     */
    private static long readContentLength(HttpURLConnection connection) {
        try {
            return Long.parseLong(connection.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

}
