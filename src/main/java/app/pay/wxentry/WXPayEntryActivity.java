/*
 * Receives pay results through an invisible, title-less activity: onCreate and onNewIntent hand
 * the incoming intent to the IWXAPI, which calls back onReq or onResp. onResp stores the response
 * through PayManager.setTag, announces it with a local broadcast and finishes; the broadcast
 * carries no extras, so receivers read the stored result.
 */
package app.pay.wxentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.basepay.api.QYPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.imageloader.Logger;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.PayManager;
import app.util2.AppUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "QYWXPayEntryActivity";
    private IWXAPI payApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Assignment replaces all window flags, leaving only keep-screen-on.
        attributes.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Alpha 0 makes the window fully transparent.
        attributes.alpha = 0;
        window.setAttributes(attributes);
        payApi = WXAPIFactory.createWXAPI(this, PayBaseInfoUtils.getWeiXinAppId());
        try {
            // An intent the API does not handle, or one that throws, closes the activity at once.
            if (!payApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            AppUtils.logError(e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.info(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays an empty string for a null response, so setTag never receives null.
        Object result = "";
        if (baseResp != null) {
            Logger.info(TAG, "onResp PAY");
            // Any non-null response must be a PayResp, or this cast throws.
            result = (PayResp) baseResp;
        }
        PayManager.setTag(result);
        Intent intent = new Intent("BAIDU_MINI_PROGRAM_WX_CALLBACK");
        LocalBroadcastManager.getInstance(QYPayManager.getInstance().mContext).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; unlike onCreate, a failure here logs but does not
        // finish.
        setIntent(intent);
        try {
            payApi.handleIntent(intent, this);
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        Logger.info(TAG, "onNewIntent");
    }
}
