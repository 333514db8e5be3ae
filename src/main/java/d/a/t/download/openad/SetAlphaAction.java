/*
 * Applies the page's alpha value through the openAd module's setAlpha and answers 1, or 0 on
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

public final class SetAlphaAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    // optDouble falls back to 0.0 when alpha is missing or not numeric. The cast keeps, for
    // example, 0.5 as 0.5f, and the value is passed on without clamping.
    float f = (float)params.optDouble("alpha", 0.0D);
    try
    {
      module.setAlpha(f);
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
