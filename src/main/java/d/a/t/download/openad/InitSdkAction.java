/*
 * Forwards the page's app_id to the openAd module's initSDK as a JSON string and reports result 1,
 * or 0 if initSDK throws IllegalArgumentException.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class InitSdkAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    JSONObject sdkParams = new JSONObject();
    try
    {
      // A missing app_id becomes an empty string, so initSDK still receives the key; a
      // JSONException is only logged and initialization goes ahead with sdkParams as built so far.
      sdkParams.put("app_id", params.optString("app_id", ""));
    }
    catch (JSONException e)
    {
      DebugLog.errorThrowable("BaiduStimulateVideoAgentCallback", e);
    }
    JSONObject data = new JSONObject();
    try
    {
      // Empty data object; only the result code reports the outcome.
      module.initSDK(sdkParams.toString());
      callback.sendResult(OpenAdBridgeConstants.buildResult(data, 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(data, 0), true);
    }
  }
}
