/*
 * Shares one ShareBean to QQ or Qzone through the Tencent SDK and reports the outcome to
 * ShareResultTransfer before closing. onCreate reads the bean from the intent's "bundle" extra,
 * creates the Tencent instance, and picks a share method from platform and shareType. Every share
 * call passes the same QqListener, and onActivityResult forwards the SDK's results to it.
 * onSaveInstanceState marks the saved state so that a recreated copy finishes at once instead of
 * sharing again. Reported codes are 1 on complete, 2 on error or missing input, and 3 on cancel.
 */
package com.velreren.share.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.beat.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.share.listener.ConfigHolder;
import app.share.sina.config.ShareConfig;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;

import java.util.ArrayList;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareQQActivity extends Activity {

    private static final String SAVE_STATE_QQ = "SAVE_STATE_QQ";

    public Tencent tencent;

    public ShareBean shareBean;

    public QqListener listener = new QqListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后的 activity 不再重复分享，直接关闭
        if (savedInstanceState != null) {
            boolean pass = savedInstanceState.getBoolean(SAVE_STATE_QQ, false);
            if (pass) {
                LogUtil.log("ShareQQActivity---> ", "finish ShareQQActivity");
                finish();
                return;
            }
        }
        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null
                && (bundle = intent.getBundleExtra("bundle")) != null) {
            // The class loader has to be set before getParcelable, or the bundle cannot rebuild
            // the ShareBean class.
            bundle.setClassLoader(ShareBean.class.getClassLoader());
            shareBean = bundle.getParcelable("bean");
        } else {
            ToastHelper.showToast(this, getString(R.string.sns_share_fail));
            ShareResultTransfer.INSTANCE.reportResult(2, true);
            finish();
            return;
        }
        // This stops only in a debug build, with the flag off and no QQ app id; otherwise it goes
        // on even with an empty id. This stop reports no result.
        if (!ConfigHolder.enabled && ShareUtils.isEmpty(ShareConfig.qqAppId) && LogUtil.isDebug()) {
            ToastHelper.showToast(this, "qq_key 不能为空");
            finish();
        } else {
            tencent = Tencent.createInstance(ShareConfig.qqAppId, getApplicationContext(),
                    getPackageName() + ".fileprovider");
            LogUtil.log("ShareQQActivity---> ", "share to QQ");
            // Any platform other than exactly "qq" goes to Qzone. Types 0, 1, 2 and 5 send title,
            // summary, link and image; type 3 sends imageUrl and type 4 sends imagePath through
            // the image-only call. Any other type finishes without reporting.
            if ("qq".equals(shareBean.platform)) {
                switch (shareBean.shareType) {
                    case 0:
                    case 1:
                    case 2:
                    case 5:
                        shareToQQ(this, shareBean);
                        break;
                    case 3:
                        shareImageToQQ(this, shareBean.imageUrl);
                        break;
                    case 4:
                        shareImageToQQ(this, shareBean.imagePath);
                        break;
                    default:
                        finish();
                }
            } else {
                shareToQzone(this, shareBean);
            }
        }
    }

    public final void shareToQzone(Activity activity, ShareBean bean) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The QQ channel prepared the shared title, summary and link (capped, with the share
        // source appended) under shareTitle, shareDes and linkUrl.
        params.putString("title", bean.shareTitle);
        params.putString("targetUrl", bean.linkUrl);
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(bean.imageUrl);
        params.putString("summary", bean.shareDes);
        // Qzone takes a list of image URLs, so the single imageUrl is wrapped in one, while
        // shareToQQ passes it as a plain string.
        params.putStringArrayList("imageUrl", imageUrl);
        tencent.shareToQzone(activity, params, listener);
    }

    public final void shareToQQ(Activity activity, ShareBean bean) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.shareTitle);
        params.putString("targetUrl", bean.linkUrl);
        params.putString("summary", bean.shareDes);
        params.putString("imageUrl", bean.imageUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    public final void shareImageToQQ(Activity activity, String imagePath) {
        final Bundle params = new Bundle();
        // Unlike the other two methods, this one uses req_type 5 and sets only imageLocalUrl, with
        // no title, summary or link.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * 把 QQ 与 QQ 空间分享的结果交给监听器
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are not passed to the listener.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set on every save, so any recreation after a save takes the early finish in onCreate,
        // and that path reports no result.
        outState.putBoolean(SAVE_STATE_QQ, true);
    }

    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * onComplete完成 onError错误 onCancel取消
     * (each reported to ShareResultTransfer, as ShareSinaActivity does, for the app that shares without the plugin)
     */
    public class QqListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Each callback reports exactly one code and then finishes, so the activity ends
            // whatever the outcome.
            ShareResultTransfer.INSTANCE.reportResult(1, true);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            ShareResultTransfer.INSTANCE.reportResult(2, true);
            finish();
        }

        @Override
        public void onCancel() {
            ShareResultTransfer.INSTANCE.reportResult(3, true);
            finish();
        }
    }
}
