package share.debug.listener;

import android.widget.Toast;

import com.velreren.share.debug.ShareSdkDebugActivity;

import app.debuglog.DebugLog;
import framework.core.ui.widget.ToastUtils;

import org.velreren.share.bean.ShareParams;

public class ShareResultLogToastE implements ShareParams.IOnShareResultListener {
    public final ShareSdkDebugActivity activity;

    public ShareResultLogToastE(ShareSdkDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(String s, String s1) {
        DebugLog.infoFormatted("ShareComponetSdkDebugAc", "share result s=" + s, "s1=" + s1);

        ToastUtils.makeText(activity, "收到的回调是" + s + s1, Toast.LENGTH_SHORT).show();
    }

}
