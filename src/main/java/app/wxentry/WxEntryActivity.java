/*
 * Entry activity that passes an incoming WeChat SDK intent to an IWXAPI built from the app id in
 * the shared WxConfig, with this activity as the event handler. onCreate and later onNewIntent
 * calls take the same path. The hasShown flag lets only the first intent through; later ones are
 * dropped, and in debug mode they are logged.
 */
package app.wxentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;
    public boolean hasShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        final WxConfig config = WxConfig.ConfigHolder.instance;
        super.onNewIntent(intent);

        if (hasShown) {
            if (config.debug) {
                Log.i("AbsWXEntryActivity", "Activity has shown");
            }
            return;
        }
        hasShown = true;

        setIntent(intent);
        String appid = config.appId;
        if (config.debug) {
            Log.i("AbsWXEntryActivity", "onCreate AND appid is:".concat(String.valueOf(appid)));
        }
        this.api = WXAPIFactory.createWXAPI(this, appid);
        this.api.registerApp(appid);
        this.api.handleIntent(getIntent(), this);
    }

    /**
     * Requests and responses from the SDK are received here but ignored.
     */
    public void onReq(BaseReq baseReq) {

    }

    public void onResp(BaseResp baseResp) {

    }
}
