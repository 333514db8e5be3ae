/*
 * Registers a Callback with the openAd module through setListener so that module events reach the
 * page: each onSuccess sends result 1 and each onFail sends result 0, both with empty data.
 */
package d.a.t.download.openad;

import android.app.Activity;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public final class SetListenerAction
  implements JsHandlerRegistry.Handler2
{
  @Override
  public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, final JsCallback callback)
  {
    // Nothing is sent when handle returns; answers come only when the module invokes the listener,
    // and its result string is not forwarded.
    ModuleManager.getModule("openAd", IOpenAdApi.class).setListener(new Callback<String>()
    {
      @Override
      public void onSuccess(String result)
      {
        callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 1), true);
      }
      
      @Override
      public void onFail(Object error)
      {
        callback.sendResult(OpenAdBridgeConstants.buildResult(new JSONObject(), 0), true);
      }
    });
  }
}
