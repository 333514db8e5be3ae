/*
 * Copies pos_id and game_name from the page into a JSON string and asks the openAd module to
 * create a banner with it. The answer is sent from the module's Callback, not right after the
 * call.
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
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Creates a banner ad and answers the page on success or failure.
 */
public final class NewBannerAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, final JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    JSONObject adParams = new JSONObject();
    try
    {
      // Missing keys become empty strings, so the module always receives both fields; a
      // JSONException is only logged and the request still goes out.
      adParams.put("pos_id", params.optString("pos_id", ""));
      adParams.put("game_name", params.optString("game_name", ""));
    }
    catch (JSONException e)
    {
      DebugLog.errorThrowable("BaiduStimulateVideoAgentCallback", e);
    }
    // Both success and failure send an answer to the page.
    module.newBannerAd(adParams.toString(), new Callback<String>()
    {
      @Override
      public void onSuccess(String result)
      {
        // callback is declared final so this anonymous class can capture it; the answer arrives
        // whenever the module calls back, which may be after handle has returned.
        callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
      }

      @Override
      public void onFail(Object error)
      {
        callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
      }
    });
  }
}
