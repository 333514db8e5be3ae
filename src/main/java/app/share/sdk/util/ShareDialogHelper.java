package app.share.sdk.util;

import android.app.Activity;

import java.util.ArrayList;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share.popup.SharePopWindow;
import app.share.presenter.SharePresenter;
import app.share.util.ShareUtils;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;

/**
 * Opens a share for SharePanelActivity: builds the share panel (SharePopWindow) with its presenter
 * on the bean's activity and hands the bean to the presenter, which shares to the bean's single
 * platform or shows the panel.
 */
public class ShareDialogHelper {

    public void show(ShareBean shareBean) {
        if (!(shareBean.context instanceof Activity)) {
            ShareBizHelper.markShareFinished();
            return;
        }
        Activity activity = (Activity) shareBean.context;
        SharePopWindow popWindow = new SharePopWindow();
        popWindow.activity = activity;
        popWindow.shareBean = shareBean;
        popWindow.isPad = ShareUtils.isTablet(activity);
        popWindow.shareItems = new ArrayList<>();
        popWindow.collectItems = new ArrayList<>();
        popWindow.rewardItems = new ArrayList<>();
        SharePresenter presenter = new SharePresenter(popWindow);
        popWindow.presenter = presenter;
        ShareHelper.sharePanelHolder = popWindow;
        presenter.share(activity, shareBean);
    }
}
