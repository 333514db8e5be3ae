/*
 * Receives what WeChat hands back to the app and passes each result on before closing. onCreate
 * fills the shared WxConfig, requests arrive in onReq and responses arrive in onResp. Both
 * callbacks hide the keyboard, log the type and end with finish, so the activity lives only long
 * enough to forward one result. Results leave through local broadcasts on the application context,
 * through ActivityRouter, or through the passport config's ActionHandler, and subscription results
 * also depend on two flags in the shared LoginState.
 */
package app.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.passport.json.JsonUtils;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.wxentry.WxConfig;
import app.wxentry.WxEntryActivity;
import zalvofen.client.ActionHandler;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 微信回调入口的抽象Activity
 */
public abstract class WXEntryActivityAbstract extends WxEntryActivity
{

    /**
     * 发送订阅消息回调广播
     */
    public final void sendSubscribeBroadcast(BaseResp resp, String action) {
        // Called from the subscription branch of onResp; it broadcasts and then finishes this
        // activity, so the caller does nothing more with it. The log reads resp.openId first, so
        // resp must not be null.
        PassportHelper.logPassport("WXEntryActivityAbstract: ",
                "sendSubscribeMsgToRN : " + resp.openId);
        Intent intent = new Intent();
        // Only a SubscribeMessage.Resp gets the action and the full extras; any other response
        // gets just openId and no action, so the action argument is ignored in that case.
        if (resp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp subResp = (SubscribeMessage.Resp) resp;
            intent.setAction(action);
            intent.putExtra("openId", subResp.openId);
            intent.putExtra("templateID", subResp.templateID);
            intent.putExtra("scene", subResp.scene);
            intent.putExtra("action", subResp.action);
            intent.putExtra("reserved", subResp.reserved);
        } else {
            intent.putExtra("openId", resp.openId);
        }
        //发出广播
        LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
        //关闭当前Activity
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config is filled before super.onCreate runs, so anything the base onCreate reads
        // from it already sees this app id and the current debug mode.
        WxConfig wxConfig = WxConfig.Holder.INSTANCE;
        //提供appId
        wxConfig.appId = "";
        //是否支持Debug模式
        wxConfig.debug = PassportHelper.isDebugMode();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        PassportHelper.hideKeyboard(this);
        PassportHelper.logPassport("WXEntryActivityAbstract: ",
                "onReq type is : " + baseReq.getType());
        // Type 4 requests are expected to be ShowMessageFromWX.Req, whose messageExt goes to the
        // passport ActionHandler; a type 4 request of another class does nothing. Every other type
        // opens the welcome route.
        if (baseReq.getType() != 4) {
            QYIntent qyIntent = new QYIntent(
                    "iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, qyIntent);
        } else {
            if (baseReq instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req resqMessage = (ShowMessageFromWX.Req) baseReq;
                WXMediaMessage wxMediaMessage = resqMessage.message;
                PassportHelper.<ActionHandler>getPassportConfig()
                        .handleWXCardClicked(wxMediaMessage.messageExt);
            }
        }
        // Reached on every branch, so the activity closes even right after starting the welcome
        // route.
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        PassportHelper.hideKeyboard(this);
        PassportHelper.logPassport("WXEntryActivityAbstract: ",
                "onResp type is : " + resp.getType());
        // The branch is chosen by the numeric type alone; cases 1 and 19 also check the response
        // class before doing any work, while case 18 passes resp on whatever its class.
        switch (resp.getType()) {
            //微信登录
            case 1: {
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                    // Sent only for a SendAuth.Resp, but whatever errCode holds, so receivers have
                    // to check wx_error_code, which arrives as a String.
                    Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
                    intent.putExtra("code", respAuth.code);
                    intent.putExtra("wx_error_code",
                            String.valueOf(resp.errCode));
                    intent.putExtra("wx_error_msg", resp.errStr);
                    LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
                }
                finish();
                break;
            }
            case 2: {
                finish();
                break;
            }
            //产品服务订阅消息API  回调
            case 18:
            {
                // A subscription the passport module launched (wxSubscribing) takes precedence over
                // autoExit, and the router is used only when neither is set.
                LoginState loginState = LoginState.Holder.INSTANCE;
                if(loginState.wxSubscribing)
                {
                    //发广播
                    sendSubscribeBroadcast(resp, "BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK");

                }
                else if(loginState.autoExit)
                {
                    // Same payload as the branch above; only the broadcast action differs.
                    sendSubscribeBroadcast(resp,"com.velreren.video.reactext");
                }
                else
                {
                    // With neither flag set, the openId goes to the router instead. The outer
                    // object carries biz_id and biz_plugin and is given bodyJson under biz_params;
                    // for openId abc, bodyJson's biz_dynamic_params reads open_id=abc, and a null
                    // openId gives open_id=null.
                    String openId = resp.openId;
                    PassportHelper.logPassport("WXEntryActivityAbstract: ", "openId is : " + openId);
                    JSONObject rotuerJson = new JSONObject();
                    try {
                        rotuerJson.put("biz_id",14);
                        rotuerJson.put("biz_plugin","com.iqiyi.knowledge");
                        //构造 响应参数
                        JSONObject bodyJson = new JSONObject();
                        bodyJson.put("biz_sub_id",302);
                        bodyJson.put("biz_params","");
                        bodyJson.put("biz_dynamic_params","open_id="+openId);
                        bodyJson.put("biz_statistics","");
                        bodyJson.put("biz_extend_params","");
                        JsonUtils.putJsonValue(rotuerJson,"biz_params",bodyJson);
                        ActivityRouter.getInstance().start(this,rotuerJson.toString());
                    } catch (JSONException e) {
                        // If building the JSON throws, only this log line is written and no route
                        // starts; finish below still runs, so the activity closes either way.
                        PassportHelper.logPassport("WXEntryActivityAbstract: ", e.getMessage());
                    }
                    finish();
                }
                break;
            }
            case 19: {
                // A type 19 response of another class is finished and logged, with no tracking and
                // no broadcast.
                if (!(resp instanceof WXLaunchMiniProgram.Resp)) {
                    finish();
                    PassportHelper.logPassport("WXEntryActivityAbstract: ", "resp is not instance of WXLaunchMiniProgram.Resp");
                    break;
                }
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String openId = launchMiniProgramResp.openId; //获取小程序openid
                String errStr = launchMiniProgramResp.errStr; //获取小程序返回的消息；
                String extMsg = launchMiniProgramResp.extMsg; //获取小程序通过extMsg向app回传的消息
                PassportHelper.logPassport("WXEntryActivityAbstract: ", "openId:" + openId + " errStr:" + errStr + " extMsg:" + extMsg);
                // This Bundle goes to trackPageWXMiniProgramFailure for every mini program
                // response, success or not, before extMsg is examined; errCode is passed as a
                // String.
                Bundle error = new Bundle();
                error.putString("extMsg", launchMiniProgramResp.extMsg);
                error.putString("errCode", String.valueOf(launchMiniProgramResp.errCode));
                error.putString("errStr", launchMiniProgramResp.errStr);
                error.putString("transaction", launchMiniProgramResp.transaction);
                error.putString("openId", launchMiniProgramResp.openId);
                PassportHelper.<ActionHandler>getPassportConfig().trackPageWXMiniProgramFailure(error);
                // A null or empty extMsg broadcasts nothing. A value with the scheme prefix
                // checked next is unpacked from its pluginParams query, and anything else is read
                // as flat JSON.
                if (!TextUtils.isEmpty(extMsg)) {
                    if (extMsg.startsWith("iqiyi:")) {
                        Uri uri = Uri.parse(extMsg);
                        // getQueryParameter already decodes once, so together with the two
                        // URLDecoder passes the text is decoded three times. A missing parameter
                        // becomes an empty string, which new JSONObject rejects, so the case ends
                        // in the log line below.
                        String pluginParams = uri.getQueryParameter("pluginParams");
                        // 此处双重解码
                        String jsonString = pluginParams == null ? "" : URLDecoder.decode(URLDecoder.decode(pluginParams));
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String biz_id = jsonObject.optString("biz_id");
                            String biz_plugin = jsonObject.optString("biz_plugin");
                            JSONObject biz_params = jsonObject.optJSONObject("biz_params");
                            if (biz_params != null) {
                                String biz_sub_id = biz_params.optString("biz_sub_id");
                                String params = biz_params.optString("biz_params");
                                // All three values must match, compared as strings; optString
                                // renders a numeric 101 as the string 101, so the JSON may carry
                                // either form. On a mismatch, or when the inner params are empty,
                                // nothing is sent.
                                if ("101".equals(biz_id)
                                        && "qiyipay".equals(biz_plugin)
                                        && "13".equals(biz_sub_id)) {
                                    if (!TextUtils.isEmpty(params)) {
                                        // The inner biz_params string is parsed as a query by
                                        // placing it after a fixed pay URI, so
                                        // token=a&status=1&orderNumber=9 yields token a, status 1
                                        // and orderNumber 9; an absent key gives a null extra.
                                        Uri curUri = Uri.parse("iqiyi://pay/wxmini/?" + params);
                                        String token = curUri.getQueryParameter("token");
                                        String status = curUri.getQueryParameter("status");
                                        String orderNumber = curUri.getQueryParameter("orderNumber");
                                        Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
                                        intent.putExtra("token", token);
                                        intent.putExtra("status", status);
                                        intent.putExtra("orderNumber", orderNumber);
                                        LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            PassportHelper.logPassport("WXEntryActivityAbstract: ", "biz_param is incorrect");
                        }
                    }
                    else {
                        // The intent is built before parsing, so an extMsg that is not JSON still
                        // sends WX_MINI_PROGRAM_CALLBACK, only without extras; a missing key here
                        // gives an empty string rather than null.
                        Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
                        // extMsg返回的是json字符串 token,status,orderNumber三个字段
                        try {
                            JSONObject jsonObject = new JSONObject(extMsg);
                            String token = jsonObject.optString("token");
                            String status = jsonObject.optString("status");
                            String orderNumber = jsonObject.optString("orderNumber");
                            intent.putExtra("token", token);
                            intent.putExtra("status", status);
                            intent.putExtra("orderNumber", orderNumber);
                        }catch (JSONException e) {
                            PassportHelper.logPassport("WXEntryActivityAbstract: ", "not json data");
                        }
                        LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
                    }
                }
                // Runs after either extMsg path, including when nothing was broadcast.
                finish();
                break;
            }
            default: {
                finish();
                break;
            }
        }
    }

}
