/*
 * Answers the page with result 1 when the openAd module's isReady returns true and 0 otherwise.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class IsReadyAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    IOpenAdApi module = ModuleManager.getModule("openAd", IOpenAdApi.class);
    // There is no try block here, unlike the sibling actions: any exception from isReady
    // propagates out of handle and no answer is sent.
    if (module.isReady())
    {
      callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
      return;
    }
    callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
  }
}
