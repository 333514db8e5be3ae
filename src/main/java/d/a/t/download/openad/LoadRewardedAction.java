/*
 * Triggers the openAd module's loadAd and reports 1 when it returns normally, 0 on
 * IllegalArgumentException.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class LoadRewardedAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    // Created before the try so that success and failure share one empty data object.
    JSONObject data = new JSONObject();
    try
    {
      module.loadAd();
      callback.sendResult(OpenAdBridgeConstants.buildResult(data, 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(data, 0), true);
    }
  }
}
