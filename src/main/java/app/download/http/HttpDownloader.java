/*
 * Runs one download attempt on the resume path: it records the start time, stores the interval and
 * listener in the inherited fields that handleResponse reads, resolves the URL, opens a connection
 * whose Range starts at the file's current length, reads the status and lets handleResponse stream
 * the body. Exceptions from opening or sending go to handleResponseError; streaming failures are
 * mapped inside handleResponse. Because doDownload calls download, retries repeat the whole
 * sequence.
 */
package app.download.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import app.debuglog.DebugLog;
import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;

/**
 * 最基本的http请求。基本下面3个步骤
 *  1、设置http请求相关头。
 *      包括
 *      init http connection
 *      设置connect/read timeout
 *      设置user agent
 *      设置url 重定向
 *  2、获取请求的状态码。
 *  3、处理状态码，并读取返回的数据。
 *
 * @see AbstractHttpDownloader
 */
public class HttpDownloader<B extends DownloadTask> extends AbstractHttpDownloader<B> {

  public HttpDownloader(Context context) {
    super(context);
  }

  @Override
  public int doDownload(B task, long interval, DownloadTaskCallback<B> l) {
    return download(task, interval, l);

  }

  @Override
  public int download(B task, long interval, DownloadTaskCallback<B> l) {
      DebugLog.infoArgs(TAG, getDownloadTag(task),
              " download by " + HttpDownloader.class.getSimpleName() + " begin***");
      startTime = System.currentTimeMillis();
      this.callbackInterval = interval;
      this.listener = l;
      URL url = resolveUrl(task);
      int downloadResult;
      if (null == url) {
          downloadResult = 1001;
      } else {
          try {
              HttpURLConnection connection = openResumeConnection(task, url);
              int responseCode = fetchResponseCode(task, connection);
              downloadResult  = handleResponse(task, connection, responseCode);
          } catch (Exception e) {
              downloadResult = handleResponseError(task, e);
          }
      }
      return downloadResult;
  }
}
