/*
 * Asks the openAd module to showAd with the current activity and answers 1 when the call returns,
 * or 0 if it throws IllegalArgumentException.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class ShowInterstitialAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    try
    {
      // This overload takes the activity; ShowRewardedAction calls the no-argument showAd instead.
      module.showAd(activity);
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
