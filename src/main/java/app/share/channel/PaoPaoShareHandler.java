/*
 * Shares to a feed module through ModuleManager, sending the bean's fields as JSON text inside a
 * Bundle. A login check gates the send. Signed-in users, or beans whose shareLocation is "2202_1",
 * share at once. Others get a pending callback registered with the passport module and are sent to
 * the login page, and that callback performs the share afterwards. Only a module reply carrying
 * code 1 counts as a success.
 */
package app.share.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import display.compat.ScreenMetrics;
import com.velreren.mixui.util.DisplayUtils;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.sina.log.LogUtil;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;

public class PaoPaoShareHandler extends ShareChannel {
    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        // canShare never rejects; it only builds linkUrl, which sharePaoPao later puts in the
        // payload under "url".
        shareBean.linkUrl = shareBean.useRawUrl ? shareBean.url : ShareUtils.appendQuery(shareBean.url, "p1=2_22_222&social_platform=paopao");
        return true;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        LogUtil.log("SharePaoPao---->", "enter share");
        boolean isSign = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(100));
        // shareLocation "2202_1" skips the login requirement even for a signed-out user.
        isSign = isSign || "2202_1".equals(shareBean.shareLocation);

        if (isSign) {
            sharePaoPao(context, shareBean);

        } else {
            // The callback is registered before the login page starts, so it is already in place
            // when login completes.
            PassportExBean passportExBean = PassportExBean.obtainWithAction(220);
            ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean, new PaoPaoLoginCallback(context, shareBean));

            //start login
            QYIntent qyIntent = new QYIntent("iqiyi://router/passport/lite");
            qyIntent.withParams("actionid", 17);
            // The landscape flag is passed only when the screen is both landscape and large.
            if (DisplayUtils.isLandscape(context) && DisplayUtils.isLargeScreen(context)) {
                qyIntent.withParams("key_landscape", true);
            }
            ActivityRouter.getInstance().start(context, qyIntent);
        }
    }

    /**
     * Static so the login callback can call it with just a context and a bean. Closing the panel
     * and marking the share finished happen in the module's reply, not here, unless building the
     * payload fails.
     */
    public static void sharePaoPao(final Context context, final ShareBean shareBean) {
        final ShareResultTransfer share = ShareResultTransfer.INSTANCE;
        shareBean.clickSource = "clkshr_24";
        shareBean.clickCode = "24";

        try {
            JSONObject photoData = new JSONObject();
            photoData.put("tvid", shareBean.tvid);
            photoData.put("albumid", shareBean.albumId);
            // An empty dn is sent as "0".
            photoData.put("dn", TextUtils.isEmpty(shareBean.dn) ? "0" : shareBean.dn);
            photoData.put("url", shareBean.linkUrl);
            photoData.put("pic", shareBean.bitmapUrl);
            photoData.put("title", shareBean.title);
            photoData.put("text", shareBean.des);
            photoData.put("source1", "tvshr");
            photoData.put("source2", "tvshr");

            // A second payload carries fixed source tags plus the app's mKey and version name.
            JSONObject tvshrData = new JSONObject();
            tvshrData.put("source1", "tvshr");
            tvshrData.put("source2", "tvshr");
            tvshrData.put("mKey", QyContext.getMKey());
            tvshrData.put("version", QyContext.getVersionName(context));

            PaoPaoExBean paoExBean = new PaoPaoExBean(108);
            Bundle bundle = new Bundle();
            bundle.putString("PaopaoFeedShareData", shareBean.feedShareData);
            bundle.putString("shareJson", photoData.toString());
            bundle.putString("tvshrJson", tvshrData.toString());
            bundle.putString("paopaoJson", shareBean.paopaoJson);
            bundle.putInt("position", shareBean.position);

            paoExBean.extras = bundle;
            ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(paoExBean, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    // The reply is expected as JSON text. The panel is closed before parsing, so
                    // it also closes on other codes or on malformed text.
                    String result = (String) o;
                    ShareBizHelper.finishSharePanel(context);
                    ShareBizHelper.markShareFinished();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.optInt("code");
                        // Only code 1 records and reports the share; any other code, or a reply
                        // that cannot be parsed, sends nothing to ShareResultTransfer.
                        if (resultCode == 1) {
                            ShareHelper.recordShareSuccess(QyContext.getAppContext(), shareBean);
                            ShareHelper.reportShareResult(QyContext.getAppContext(), shareBean, 1);
                            ShareResultTransfer.INSTANCE.reportResult(1, true);
                        }
                    } catch (JSONException e) {
                        LogUtil.log("SharePaoPao---->", e.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // A payload that cannot be built counts as a failed share: the panel is closed and
            // result 2 is reported both to ShareHelper and to ShareResultTransfer.
            ShareBizHelper.finishSharePanel(context);
            ShareBizHelper.markShareFinished();
            ShareHelper.reportShareResult(QyContext.getAppContext(), shareBean, 2);
            share.reportResult(2, true);
            LogUtil.log("SharePaoPao---->", e.getMessage());
        }
    }


    public static class PaoPaoLoginCallback extends Callback<Object> {
        public WeakReference<Context> contextRef;
        public ShareBean shareBean;

        @Override
        public void onSuccess(Object o) {
            // If the starting screen was collected during login, the share is dropped without any
            // report.
            Context context = contextRef.get();
            if (context != null) {
                sharePaoPao(context, shareBean);
            }
        }

        public PaoPaoLoginCallback(Context context, ShareBean shareBean) {
            contextRef = new WeakReference<Context>(context);
            this.shareBean = shareBean;
        }
    }
}
