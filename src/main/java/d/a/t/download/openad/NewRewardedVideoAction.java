/*
 * Sends pos_id and game_name from the page to the openAd module's newRewardedVideoAd and answers
 * from its Callback. On success the module's result string is parsed as JSON and returned as data
 * with code 1; on failure an empty object goes back with code 0.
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

public final class NewRewardedVideoAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, final JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    JSONObject adParams = new JSONObject();
    try
    {
      // Missing keys become empty strings; a JSONException here is logged and the request
      // proceeds.
      adParams.put("pos_id", params.optString("pos_id", ""));
      adParams.put("game_name", params.optString("game_name", ""));
    }
    catch (JSONException e)
    {
      DebugLog.errorThrowable("BaiduStimulateVideoAgentCallback", e);
    }
    module.newRewardedVideoAd(adParams.toString(), new Callback<String>()
    {
      @Override
      public void onFail(Object error)
      {
        // The base Callback's onFail runs before the page is told 0.
        super.onFail(error);
        callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
      }
      
      @Override
      public void onSuccess(String result)
      {
        try
        {
          // For example a result of {"method_code":2} is sent back as the data object with code 1,
          // while "ok" fails to parse and yields empty data with code 0, even though the module
          // reported success.
          JSONObject data = new JSONObject(result);
          data.optInt("method_code", 0);
          data.optString("method_result", "");
          callback.sendResult(OpenAdBridgeConstants.buildResult(data, 1), true);
        }
        catch (JSONException e)
        {
          JSONObject data = new JSONObject();
          callback.sendResult(OpenAdBridgeConstants.buildResult(data, 0), true);
        }
      }
    });
  }
}
