/*
 * Handles a page call by fetching the module registered as "openAd" and calling its destroy(); the
 * parameters and callback are not used, so nothing is sent back.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

public final class DestroyBannerAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback)
  {
    ModuleManager.getModule("openAd", IOpenAdApi.class).destroy();
  }
}
