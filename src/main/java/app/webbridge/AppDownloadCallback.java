/*
 * Relays one file download's events to a web page through a JsCallback. For onError, onFinish,
 * onProgress and onWaiting it first writes arguments under "downloadapp" with WebBridge.putArgs.
 * It then builds the result from that same params object with downloadBridge.buildResult, so
 * whatever putArgs records there is present when the result is built. onStart only logs. All
 * fields are final, so one instance serves one request, file path and install choice.
 */
package app.webbridge;

import android.app.Activity;

import app.debuglog.DebugLog;
import app.download.handler.DownloadStateListener;
import app.util5.StringUtils;
import app.lite.ui.PassportUtils;
import app.web.timing.JsCallback;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class AppDownloadCallback
  implements DownloadStateListener
{
  public final Activity activity;
  public final JsCallback callback;
  public final WebBridge downloadBridge;
  public final String filePath;
  /**
   * Read only in onFinish, where true starts the system installer on filePath.
   */
  public final boolean installAfterDownload;
  /**
   * The page's request object, passed unchanged to putArgs and buildResult on every event.
   */
  public final JSONObject params;
  
  public AppDownloadCallback(WebBridge handler, JSONObject params, String filePath, JsCallback callback, Activity activity, boolean installAfterDownload)
  {
    this.downloadBridge = handler;
    this.params = params;
    this.filePath = filePath;
    this.callback = callback;
    this.activity = activity;
    this.installAfterDownload = installAfterDownload;
  }
  
  @Override
  public void onError(FileDownloadObject download)
  {
    WebBridge.putArgs(this.downloadBridge, this.params, "downloadapp", new Serializable[] { download.getCompleteProgress(), this.filePath });
    this.callback.sendResult(this.downloadBridge.buildResult(this.params, 1), true);
    // Logs the file name, completed progress and speed formatted by StringUtils.formatSpeed;
    // onFinish and onStart write the same line.
    DebugLog.infoArgs("QYWebViewCoreBridgerAgentCallbackImp", new Object[] { download.getFileName(), ">>进度:", download.getCompleteProgress(), "%", "  速度：", StringUtils.formatSpeed(download.speed), "/s" });
  }
  
  @Override
  public void onFinish(FileDownloadObject download)
  {
    WebBridge.putArgs(this.downloadBridge, this.params, "downloadapp", new Serializable[] { download.getCompleteProgress(), this.filePath });
    this.callback.sendResult(this.downloadBridge.buildResult(this.params, 1), true);
    // Runs after the answer is sent, so the page hears of completion before the download path is
    // handed over and before any install starts.
    PassportUtils.putStringInFile(this.activity, this.filePath, download.downloadPath, "downloadqipaiapppath", false);
    DebugLog.infoArgs("QYWebViewCoreBridgerAgentCallbackImp", new Object[] { download.getFileName(), ">>进度:", download.getCompleteProgress(), "%", "  速度：", StringUtils.formatSpeed(download.speed), "/s" });
    if (this.installAfterDownload) {
      WebBridge.invokeSystemInstaller(this.downloadBridge, this.activity, this.filePath, null);
    }
  }
  
  @Override
  public void onProgress(FileDownloadObject download)
  {
    // The download object is not read, so every progress event sends identical arguments with
    // result code 0.
    WebBridge.putArgs(this.downloadBridge, this.params, "downloadapp", new Serializable[] { 6, this.filePath });
    this.callback.sendResult(this.downloadBridge.buildResult(this.params, 0), true);
  }
  
  @Override
  public void onStart(FileDownloadObject download)
  {
    DebugLog.infoArgs("QYWebViewCoreBridgerAgentCallbackImp", new Object[] { download.getFileName(), ">>进度:", download.getCompleteProgress(), "%", "  速度：", StringUtils.formatSpeed(download.speed), "/s" });
  }
  
  @Override
  public void onWaiting(FileDownloadObject download)
  {
    // The first argument here is the download's errorCode string, which is why this event uses a
    // String array.
    WebBridge.putArgs(this.downloadBridge, this.params, "downloadapp", new String[] { download.errorCode, this.filePath });
    this.callback.sendResult(this.downloadBridge.buildResult(this.params, 0), true);
  }
}
