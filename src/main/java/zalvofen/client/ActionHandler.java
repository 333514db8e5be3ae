package zalvofen.client;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.model2.KeyValue;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import app.passport.ActionBridge;
import app.authcheck.PassportHelper;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class ActionHandler extends LocaleHelper implements ActionBridge {
    public final PermissionTips permissionTips = new PermissionTips();
    public final AppInstallChecker installChecker = new AppInstallChecker();

    public void openOnlineService(Activity activity) {
        openWebPage("在线客服", "http://service.example/mobile/app.html");
    }

    /**
     * Posts a third-party view request through the event bus instead of opening the page directly.
     */
    public final void openWebPage(String title, String url) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(ViewIds.webPageTag, new KeyValue(title, url)));
    }

    @Override
    public void handleAction(Bundle data) {
        // Bundles without an action, or with an unknown one, are ignored.
        String action = data.getString("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "webview":
                String title = data.getString("title");
                String url = data.getString("url");
                openWebPage(title, url);
                break;
            case "transition":
                openWebPage(null, "http://m.example/m5/security/transition.html?isHideNav=1&f=VERIFYID");
                break;
        }
    }

    /**
     * A card the app shared to WeChat was opened there: its messageExt holds the app address of
     * the page it stands for, which is opened; a card without one opens nothing.
     */
    public void handleWXCardClicked(String messageExt) {
        if (TextUtils.isEmpty(messageExt)) {
            return;
        }
        ActivityRouter.getInstance().start(PassportHelper.getAppContext(), new QYIntent(messageExt));
    }

    /**
     * The answer of a WeChat mini program launch (its errCode, errStr, extMsg, transaction and
     * openId) is written to the passport log.
     */
    public void trackPageWXMiniProgramFailure(Bundle error) {
        if (error == null) {
            return;
        }
        PassportHelper.logPassport("ActionHandler", "wx mini program: errCode=" + error.getString("errCode")
                + " errStr=" + error.getString("errStr") + " transaction=" + error.getString("transaction"));
    }
}
