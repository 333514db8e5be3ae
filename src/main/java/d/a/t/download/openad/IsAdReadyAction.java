/*
 * Answers the page with the openAd module's isAdReady verdict as a result code inside a response
 * with an empty data object.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class IsAdReadyAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    try
    {
      // Result 1 when the module reports the ad ready, 0 when it is not.
      boolean ready = module.isAdReady();
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), ready ? 1 : 0), true);
    }
    catch (IllegalArgumentException e)
    {
      // An IllegalArgumentException from isAdReady is reported as 0, the same code as not ready,
      // so the page cannot tell the two apart.
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
