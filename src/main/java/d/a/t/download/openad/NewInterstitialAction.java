/*
 * Builds a JSON string from the page's ad_placeid and game_name and passes it, with the activity,
 * to the openAd module's newInterstitialAd. The page is answered 1 on return or 0 on
 * IllegalArgumentException.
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

public final class NewInterstitialAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    JSONObject adParams = new JSONObject();
    try
    {
      // The page's ad_placeid is stored under pos_id, the key the banner and rewarded actions also
      // send; missing values become empty strings.
      adParams.put("pos_id", params.optString("ad_placeid", ""));
      adParams.put("game_name", params.optString("game_name", ""));
    }
    catch (JSONException e)
    {
      DebugLog.errorThrowable("BaiduStimulateVideoAgentCallback", e);
    }
    try
    {
      // The activity is passed through unchanged; result 1 means only that the call returned.
      module.newInterstitialAd(activity, adParams.toString());
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
