package beat.app.main.share;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The handler the launcher installs for what WeChat sends back: keeps the last response so the
 * screen that started a share or sign-in can read how it ended.
 */
public final class WxCallbackImpl implements IWXAPIEventHandler {
    public BaseResp lastResp;

    @Override
    public void onReq(BaseReq req) {
        Log.d("WxCallback", "request " + (req == null ? null : req.getType()));
    }

    @Override
    public void onResp(BaseResp resp) {
        lastResp = resp;
        if (resp != null) {
            Log.d("WxCallback", "response type " + resp.getType() + " code " + resp.errCode);
        }
    }
}
