package app.download.http;

import java.io.InputStream;

import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;

/**
 * Every method here is forwarded unchanged by DownloaderProxy to the selected implementation.
 */
public interface Downloader<B extends DownloadTask> {

  /**
   * 請求http ，获取字節流。
   * @param url 下载地址url
   * @param offset 断点位置。若=-1，表示从开始位置下载。
   */
  InputStream openStream(String url, long offset, long endPoint);

  /**
   * download file
   * @param interval 回调进度的间隔时间
   * @param listener 回调
   */
  int download(B task, long interval, DownloadTaskCallback<B> listener);

  /**
   * 獲取url的文件大小，位元組數
   */
  long getFileSize(String url);
  /**
   * Passing false asks an active download loop to abort at its next read.
   */
  void setRunning(boolean isRunning);
  void logMessage(String log);
}
