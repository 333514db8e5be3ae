/*
 * Handles a share result by logging the platform and result under the debug tag, then showing both
 * in a short toast on the held activity.
 */
package share.debug.listener;

import android.widget.Toast;

import com.velreren.share.debug.ShareSdkDebugActivity;

import app.debuglog.DebugLog;
import framework.core.ui.widget.ToastUtils;

import org.velreren.share.bean.ShareParams;

public class ShareResultLogToastB implements ShareParams.IOnShareResultListener {
    public final ShareSdkDebugActivity activity;

    public ShareResultLogToastB(ShareSdkDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(String platform, String result) {
        DebugLog.infoFormatted("ShareComponetSdkDebugAc", "share result s=" + platform, "s1=" + result);

        // The toast text joins both values directly, so platform "qq" with result "1" reads
        // "收到的回调是qq1".
        ToastUtils.makeText(activity, "收到的回调是" + platform + result, Toast.LENGTH_SHORT).show();
    }

}
