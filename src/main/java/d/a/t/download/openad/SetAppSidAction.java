/*
 * Wraps the page's app_id in a JSON string and hands it to the openAd module's setAppSid; no
 * result is sent back, and exceptions from setAppSid are not caught.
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

public final class SetAppSidAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    JSONObject sidParams = new JSONObject();
    try
    {
      // A missing app_id is sent as an empty string; a JSONException is only logged, after which
      // setAppSid still receives the object as built so far.
      sidParams.put("app_id", params.optString("app_id", ""));
    }
    catch (JSONException e)
    {
      DebugLog.errorThrowable("BaiduStimulateVideoAgentCallback", e);
    }
    module.setAppSid(sidParams.toString());
  }
}
