/*
 * Process-wide holder, reached through INSTANCE, for the current share's state and listeners,
 * which reportResult uses to deliver one outcome. If sendToPaopao is set, it first sends a module
 * event with code 135 through ModuleManager. It then passes the result to each listener that is
 * set, in the order resultListener, shareResultListener, moduleCallback, and clears each one after
 * use. An empty platform stops all listener delivery.
 */
package app.share.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.PaopaoThirdPartyShareData;

import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share2.ShareHelper;

public class ShareResultTransfer {
    /**
     * Channel key such as "link". It is set to null once resultListener or shareResultListener has
     * been called, which turns later reports into no-ops.
     */
    public String platform;
    /**
     * When true, every reportResult call sends the module event, even when the platform is empty.
     */
    public boolean sendToPaopao;
    public String extra;

    /**
     * Copied into the module callback JSON under "from".
     */
    public String from;
    /**
     * Last reported code. shareResultListener maps 1, 2 and 3 to success, failed and cancel.
     */
    public int resultCode;

    public ShareParams.IOnShareResultListener shareResultListener;
    public ShareParams.IOnShareItemClickListener itemClickListener;
    public ShareParams.IOnDismissListener dismissListener;
    public ShareBean.IntCallback bitmapCallback;
    public ShareBean.IntListener linkCallback;
    public ShareBean.OnShareItemClickListener pasteCallback;
    public ShareBean.OnDismissListener copyCallback;
    public ShareBean.TripleStringCallback resultListener;
    public ShareBean.OnCustomizedItemClickListener customizedItemClickListener;
    public ShareBean shareBean;
    public Callback<String> moduleCallback;
    /**
     * Passed as the third argument to resultListener.
     */
    public String resultExJson;

    /**
     * Single shared instance. ShareLauncher and CommandModel both report through it, so fields set
     * for one share remain until they are cleared.
     */
    public static ShareResultTransfer INSTANCE = new ShareResultTransfer();

    public void reportResult(int resultCode, boolean pasteFlag) {
        // Stored first, so the log and every listener below see the new code.
        this.resultCode = resultCode;
        LogUtil.log("ShareResultTransfer", "shareResultListener : " + resultListener + " transResult : " + this.resultCode
            + " sharePlstform is :" + platform + " resultExJson is " + resultExJson);
        if (sendToPaopao) {
            String sharePlatform = platform;
            PaopaoThirdPartyShareData shareData = new PaopaoThirdPartyShareData();
            // The share type is resolved here but not attached to shareData
            PaopaoThirdPartyShareData.ShareChannel shareType = PaopaoThirdPartyShareData.ShareChannel.PAOPAO;
            if (!TextUtils.isEmpty(sharePlatform)) {
                // A platform that matches no case leaves shareType as PAOPAO.
                switch (sharePlatform) {
                case "wechat":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.WE_CHAT;
                    break;
                case "fb":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.FB;
                    break;
                case "qq":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.QQ;
                    break;
                case "zfb":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.ZFB;
                    break;
                case "line":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.LINE;
                    break;
                case "link":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.LINK;
                    break;
                case "qqsp":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.QQ_ZONE;
                    break;
                case "xlwb":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.WB;
                    break;
                case "wechatpyq":
                    shareType = PaopaoThirdPartyShareData.ShareChannel.WE_CHAT_PYQ;
                    break;
                default:
                    break;
                }
            }
            // The event carries a newly created payload object that nothing below fills in.
            PaoPaoExBean bean = new PaoPaoExBean(135);
            bean.payload = shareData;
            ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(bean);
        }

        // An empty platform, including one cleared by an earlier report, skips every listener. A
        // debug build also shows a toast.
        if (TextUtils.isEmpty(platform)) {
            LogUtil.log("ShareResultTransfer", "sharePlatfrom is null , so not trans result");
            if (LogUtil.isDebug()) {
                ToastHelper.showToast(QyContext.getAppContext(), "debug拦截微信或微博二次回调");
            }
        } else {
            String currentPlatform = platform;
            if (resultListener != null) {
                resultListener.onResult(this.resultCode, platform, resultExJson);
                // Each listener is set to null after its call, so it fires at most once per share.
                resultListener = null;
                // Clearing platform here blocks repeat callbacks; the listeners below use
                // currentPlatform.
                platform = null;
            }

            if (shareResultListener != null) {
                String resultString = "";
                // Any other code, for example 0, passes an empty string as the result.
                switch (this.resultCode) {
                case 1:
                    resultString = "success";
                    break;
                case 2:
                    resultString = "failed";
                    break;
                case 3:
                    resultString = "cancel";
                    break;
                default:
                    break;
                }
                // toShareChannel converts the platform key into the listener's channel type.
                shareResultListener.onShareResult(ShareHelper.toShareChannel(currentPlatform), resultString);
                shareResultListener = null;
                platform = null;
            }

            if (moduleCallback != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.putOpt("share_result", this.resultCode);
                    // currentPlatform keeps the platform even if an earlier listener ran.
                    json.putOpt("platform", currentPlatform);
                    json.putOpt("from", from);
                    // pasteFlag is false from ShareLauncher.reportSuccess, and true from
                    // CommandModel's link case and from reportResult(int).
                    json.putOpt("back_to_stack", pasteFlag);
                    moduleCallback.onSuccess(json.toString());
                    LogUtil.log("ShareResultTransfer", "callback success : " + json.toString());
                    moduleCallback = null;
                } catch (JSONException e) {
                    LogUtil.log("ShareResultTransfer", "callback failed : " + e.getMessage());
                    // On a JSON error the callback still gets exactly one call, onFail, and is
                    // then cleared.
                    moduleCallback.onFail("[callback failed] :" + e.getMessage());
                    moduleCallback = null;
                }
            }
        }
    }

    public void reportResult(int code) {
        // Defaults pasteFlag to true, so back_to_stack is true in the module JSON.
        reportResult(code, true);
    }
}
