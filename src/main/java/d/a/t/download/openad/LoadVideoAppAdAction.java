/*
 * Passes the page's width and height to the openAd module's loadAdForVideoApp and answers 1, or 0
 * if that call throws IllegalArgumentException.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class LoadVideoAppAdAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    // optInt yields 0 for a missing or non-numeric key, so a request without sizes calls
    // loadAdForVideoApp(0, 0) rather than failing here.
    int width = params.optInt("width");
    int height = params.optInt("height");
    try
    {
      module.loadAdForVideoApp(width, height);
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
    }
    catch (IllegalArgumentException e)
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
    }
  }
}
