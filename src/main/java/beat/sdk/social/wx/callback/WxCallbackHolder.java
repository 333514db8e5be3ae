package beat.sdk.social.wx.callback;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The handler the app installs at start-up for the requests and responses WeChat sends back to
 * the app.
 */
public final class WxCallbackHolder {
    public static IWXAPIEventHandler callback;

    private WxCallbackHolder() {
    }
}
