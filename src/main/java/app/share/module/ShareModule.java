package app.share.module;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

import app.module.service.IShareDelegate;
import app.share.ui.ShareResultTransfer;
import app.share2.ShareHelper;

/**
 * The "share" module other parts reach through ModuleManager.getModule("share",
 * IShareDelegate.class) (a web container page's share, WebShareAction): opens the share panel on
 * the bean; the outcome comes back to callback as JSON (share_result, platform, from,
 * back_to_stack) once the share ends. Registered under "share", it is also what the legacy
 * ModuleManager.getShareModule() hands out, so it is that module bus's communication too.
 */
public class ShareModule extends BaseCommunication<ShareBean> implements IShareDelegate {
    public static final String NAME = "share";

    @Override
    public String getModuleName() {
        return NAME;
    }

    @Override
    public void share(ShareBean shareBean, Callback<String> callback) {
        if (shareBean == null) {
            if (callback != null) {
                callback.onFail("share bean is null");
            }
            return;
        }
        ShareResultTransfer.INSTANCE.moduleCallback = callback;
        // A page's platforms (addItems) are the panel's channels; a bean naming one platform goes
        // straight to it (SharePresenter.share).
        shareBean.channels.addAll(shareBean.items);
        if (TextUtils.isEmpty(shareBean.singlePlatform)) {
            shareBean.singlePlatform = shareBean.platform;
        }
        Context context = shareBean.context != null ? shareBean.context : QyContext.getAppContext();
        ShareHelper.openSharePanel(context, shareBean);
    }

    /**
     * Action 108: the platforms the share panel can show (an ArrayList of its keys, in its order),
     * which a page's list is matched against (WebBridge.filterSharePlatforms).
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V> V getDataFromModule(ShareBean moduleBean) {
        if (moduleBean != null && moduleBean.getAction() == 108) {
            return (V) new ArrayList<>(Arrays.asList("wechat", "wechatpyq", "qq", "qqsp", "xlwb", "zfb", "link"));
        }
        return super.getDataFromModule(moduleBean);
    }
}
