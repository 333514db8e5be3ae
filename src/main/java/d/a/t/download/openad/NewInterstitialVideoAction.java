/*
 * Calls the openAd module's three-argument newInterstitialAd with the activity, the page's ad_type
 * and its ad_placeid, and answers 1 or, on IllegalArgumentException, 0.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class NewInterstitialVideoAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    // Unlike NewInterstitialAction, the values go as separate arguments rather than a JSON string;
    // a missing ad_type becomes 0 and a missing ad_placeid an empty string.
    int adType = params.optInt("ad_type");
    String placeId = params.optString("ad_placeid");
    try
    {
      module.newInterstitialAd(activity, adType, placeId);
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
