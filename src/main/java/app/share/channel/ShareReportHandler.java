/*
 * A share channel for reporting content. canShare accepts a bean carrying a report URL in its
 * extra bundle, or else one with a non-empty tvid. share asks the passport module whether the user
 * is logged in and either shares at once through ShareUtils.shareDirectly, or registers a
 * PassportCallback holding the context and bean and then opens the lite login page through the
 * activity router.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import app.share.sina.log.LogUtil;
import app.share.util.ShareUtils;
import display.compat.ScreenMetrics;
import com.velreren.mixui.util.DisplayUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class ShareReportHandler extends ShareChannel {
    /**
     * 举报，目前通过ShareBean中的Extra参数来判断是否需要举报，是先登录态再举报.使用activity-router启动passport的登录容器页面
     */
    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        // A non-empty "key_report_url" is enough on its own; tvid is not checked then.
        if (shareBean.extraBundle != null) {
            if (!TextUtils.isEmpty(shareBean.extraBundle.getString("key_report_url"))) {
                return true;
            }
        }

        // Example: extraBundle null and tvid "" returns false; any non-empty tvid returns true.
        if (TextUtils.isEmpty(shareBean.tvid)) {
            LogUtil.log("ShareReport--->", "tvid is Null, so return false");
            return false;
        }
        return true;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
                // The passport module's answer to action 100 is unboxed as a Boolean; true takes
                // the direct-share path.
                if ((Boolean) ModuleManager.getInstance().getPassportModule()
                        .getDataFromModule(PassportExBean.obtainWithAction(100))) {
                    //已经登录了，直接分享
                    ShareUtils.shareDirectly(context, shareBean);
                } else {
                    //先登录，在分享
                    ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtainWithAction(220),
                            new ShareUtils.PassportCallback(context, shareBean, null));
                    QYIntent qyIntent = new QYIntent("iqiyi://router/passport/lite");
                    qyIntent.withParams("actionid", 17);
                    // The landscape flag is added only when the screen is both large and currently
                    // landscape.
                    if (DisplayUtils.isLargeScreen(context) && ScreenMetrics.isLandscape(
                            context)) {
                        qyIntent.withParams("key_landscape", true);
                    }
                    // Request code 20001 only matters for startForResult; a non-Activity context
                    // starts the page without a result.
                    qyIntent.setRequestCode(20001);
                    if (context instanceof Activity) {
                        ActivityRouter.getInstance().startForResult((Activity) context, qyIntent);
                    } else {
                        ActivityRouter.getInstance().start(context, qyIntent);
                    }
                }
            }

}
