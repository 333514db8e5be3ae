/*
 * Hosts the share dialog for another screen: onCreate unpacks a ShareBean from the "bundle" extra
 * and shows it through ShareDialogHelper, with this activity as the bean's context.
 * onActivityResult reports the shared video ids after a successful request 20000, then closes the
 * activity. The one case that stays open is request 20001 when the passport query returns true.
 * Every close goes through finish, which turns off the exit animation.
 */
package com.velreren.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import app.share.ui.ShareResultTransfer;
import app.share.sina.log.LogUtil;

import app.share.sdk.util.ShareDialogHelper;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.v2.ModuleManager;

import app.theme2.ThemeUtils;

public class SharePanelActivity extends Activity {
    private static final String TAG = "SharePanelActivity--->";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000 && resultCode == Activity.RESULT_OK && data != null) {
            // The bean is read from ShareResultTransfer, not from the result Intent, which only
            // has to be non-null.
            ShareBean shareBean = ShareResultTransfer.INSTANCE.shareBean;
            if (shareBean == null) {
                LogUtil.log(TAG, "share bean is null");
            } else {
                IQYPageApi mIQYPageApi = ModuleManager.getModule("qypage", IQYPageApi.class);
                mIQYPageApi.reportMsg(shareBean.tvid);
                Bundle bundle = shareBean.extraBundle;
                if (bundle != null) {
                    // A non-empty origin_tv_id is reported as a second id after the bean's own
                    // tvid.
                    String originTvId = bundle.getString("origin_tv_id", "");
                    if (!TextUtils.isEmpty(originTvId)) {
                        mIQYPageApi.reportMsg(originTvId);
                    }
                }
            }
        }
        if (requestCode == 20001) {
            // Queries the passport module with action 100. A true result returns early and keeps
            // the activity open; a false result, or any request other than 20001, falls through to
            // finish.
            boolean isNightTheme = (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(100));
            if (isNightTheme) {
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyNightTheme(this);
        LogUtil.log(TAG, "share activity from SharePanelActivity");
        Intent mIntent = getIntent();
        if (mIntent == null) {
            // Each missing piece closes the activity at once, and no dialog is shown.
            finish();
            LogUtil.log(TAG, "intent == null");
            return;
        }
        Bundle bundle = mIntent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        // Setting the class loader lets getParcelable find the ShareBean class when it unparcels
        // the bundle.
        bundle.setClassLoader(ShareBean.class.getClassLoader());
        ShareBean shareBean = bundle.getParcelable("bean");
        if (shareBean == null) {
            finish();
            LogUtil.log(TAG, "bean == null");
            return;
        }
        LogUtil.log(TAG, "try to open the dialog");
        // The dialog is shown with this activity as its context, and fromSharePanel marks the bean
        // as coming through this panel.
        shareBean.context = this;
        shareBean.fromSharePanel = true;
        new ShareDialogHelper().show(shareBean);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
