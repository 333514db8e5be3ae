/*
 * Chooses one concrete downloader when constructed and forwards every Downloader call to it
 * unchanged. The one-argument constructor and any type other than 1 or 2 use HttpDownloader; type
 * 1 selects OkHttpDownload and type 2 MultiLinkDownload.
 */
package app.download.http;

import android.content.Context;

import java.io.InputStream;

import app.download.handler.DownloadTaskCallback;
import app.download.model.DownloadTask;

/**
 * 创建下载器
 */
public class DownloaderProxy<B extends DownloadTask> implements Downloader<B> {

  public Downloader<B> delegate;

  public DownloaderProxy(Context context) {
    delegate = new HttpDownloader<B>(context);
  }

  public DownloaderProxy(Context context, int type) {
    switch (type) {
      case 1:
        delegate = new OkHttpDownload<B>(context);
        break;
      case 2:
        delegate = new MultiLinkDownload<>(context);
        break;
      default:
          delegate = new HttpDownloader<B>(context);
          break;
    }
  }

  @Override
  public InputStream openStream(String url, long offset, long endPoint) {
    return delegate.openStream(url, offset, endPoint);
  }
  @Override
  public int download(B task, long interval,
      DownloadTaskCallback<B> l) {
      return delegate.download(task, interval, l);
  }

  @Override
  public long getFileSize(String url) {
    return delegate.getFileSize(url);
  }

  @Override
  public void setRunning(boolean isRunning) {
    delegate.setRunning(isRunning);
  }

  @Override
  public void logMessage(String log) {
    delegate.logMessage(log);
  }
}
