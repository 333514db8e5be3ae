/*
 * Shows a short toast on the held activity only when the tapped share item's platform is exactly
 * "paopao". Taps on any other platform do nothing.
 */
package share.debug.listener;

import android.widget.Toast;

import com.velreren.share.debug.ShareSdkDebugActivity;

import framework.core.ui.widget.ToastUtils;

import org.velreren.share.bean.ShareParams;

/**
 * 对应的分享项点击的显示吐司
 */
public class PaopaoClickToast implements ShareParams.IOnShareItemClickListener {
    public final ShareSdkDebugActivity activity;

    public PaopaoClickToast(ShareSdkDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareItemClick(String platform) {
        if ("paopao".equals(platform)) {
            ToastUtils.makeText(activity, "点击了泡泡", Toast.LENGTH_SHORT).show();
        }
    }

}
