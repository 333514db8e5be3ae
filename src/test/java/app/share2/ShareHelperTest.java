package app.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.api.Screens;
import app.share.ui.ShareResultTransfer;
import com.iqiyi.beat.R;

import com.tencent.tauth.Tencent;
import com.velreren.share.SharePanelActivity;
import com.velreren.share.wrapper.ShareQQActivity;
import com.velreren.share.wrapper.ShareSinaActivity;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.share.bean.ShareParams;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Before
    public void installQq() {
        // The share goes to QQ only where the QQ app is installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(qq);
        QyContext.setAppContext(ApplicationProvider.getApplicationContext()); // as the start-up does
    }

    @Test
    public void webpageShareReachesQqWithItsDataAndQqsAnswerComesBack() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[2];
        ShareParams params = new ShareParams.Builder()
                .title("Beat of the week").description("Listen now").url("https://h5.example/beat/7")
                .shareType("webpage").platfrom("qq")
                .shareResultListener(new ShareParams.IOnShareResultListener() {
                    @Override
                    public void onShareResult(String platform, String r) {
                        result[0] = platform;
                        result[1] = r;
                    }
                })
                .build();
        ShareHelper.share(page, params);

        Intent panelIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), panelIntent.getComponent().getClassName());
        SharePanelActivity panel = Robolectric.buildActivity(SharePanelActivity.class, panelIntent).setup().get();
        Intent qqIntent = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareQQActivity.class.getName(), qqIntent.getComponent().getClassName());
        ActivityController<ShareQQActivity> qq = Robolectric.buildActivity(ShareQQActivity.class, qqIntent).setup();

        Tencent.Request request = Tencent.lastRequest;
        assertEquals(Tencent.REQUEST_QQ_SHARE, request.requestCode);
        Bundle sent = request.params;
        assertEquals("Beat of the week", sent.getString("title"));
        assertEquals("Listen now", sent.getString("summary"));
        // The link carries the channel and the share statistics' parameters.
        assertTrue(sent.getString("targetUrl").startsWith("https://h5.example/beat/7?p1=2_22_222&social_platform=qq_friend&_frd="));

        qq.get().onActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals("qq", result[0]);
        assertEquals("success", result[1]);
    }

    @Test
    public void aWeiboShareTheUserCancelsIsReportedCancelledAndOneWeiboFailsIsReportedFailed() {
        String[] result = new String[1];
        int[] codes = {1, -1}; // Weibo's answer: the user backed out; the post failed
        String[] expected = {"cancel", "failed"};
        int[] toasts = {R.string.sns_share_cancel, R.string.sns_share_fail};
        for (int i = 0; i < codes.length; i++) {
            ShareResultTransfer.INSTANCE.platform = "xlwb";
            ShareResultTransfer.INSTANCE.shareResultListener = (platform, r) -> result[0] = r;
            ShareBean bean = new ShareBean();
            bean.displayType = 2;
            bean.shareText = "Beat of the week";
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", bean);
            ShareSinaActivity weibo = Robolectric.buildActivity(ShareSinaActivity.class,
                    new Intent().putExtra("bundle", bundle)).setup().get();
            weibo.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(WBAPIFactory.KEY_ERR_CODE, codes[i]));
            assertEquals(expected[i], result[0]);
            assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(weibo.getString(toasts[i])));
        }
    }

    @Test
    public void shareWithNothingToShareFailsWithoutReachingQq() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        ShareParams params = new ShareParams.Builder().title("No link").shareType("webpage").platfrom("qq")
                .shareResultListener(new ShareParams.IOnShareResultListener() {
                    @Override
                    public void onShareResult(String platform, String r) {
                        result[0] = r;
                    }
                })
                .build();
        Tencent.lastRequest = null;
        ShareHelper.share(page, params);
        SharePanelActivity panel = Robolectric.buildActivity(SharePanelActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(null, shadowOf(panel).getNextStartedActivity());
        assertEquals(null, Tencent.lastRequest);
        assertEquals("failed", result[0]);
    }
}
