/*
 * Launches PayWebViewActivity inside the caller's own package, passing the configuration as the
 * "webviewConfig" extra. It also provides a reflection helper that writes "armeabi" into a given
 * ApplicationInfo field when the device lists that ABI.
 */
package pay.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.webview.PayWebConfiguration;
import com.velreren.financesdk.forpay.webview.PayWebViewActivity;

import java.lang.reflect.Field;

/**
 * 类名 ： pay.webview.PayWebLauncher
 * 功能 ： 用于处理webview的启动 以及配置 以及相关的ABI运行环境。
 */
public class PayWebLauncher {
    public static final String activityClassName = PayWebViewActivity.class.getName();

    public static void startPayWebView(Context context, PayWebConfiguration configuration) {
        //组装启动把
        Intent intent = new Intent();
        // The component is built from the caller's package name, so the activity must be declared
        // in that app's manifest for startActivity to find it.
        intent.setComponent(new ComponentName(context.getPackageName(), activityClassName));
        intent.putExtra("webviewConfig", configuration);
        //启动
        context.startActivity(intent);
    }


    /**
     * method -> forceArmeabiAbi
     * 功能 ： 若设备支持armeabi，则将该字段设置为armeabi
     *
     * params ：
     * Field - primaryCpuAbi 强制类型、ApplicationInfo - applicationInfo　应用信息
     */
    public static void forceArmeabiAbi(Field primaryCpuAbi, ApplicationInfo applicationInfo) throws IllegalAccessException {
        boolean support32 = false;
        // Scans the supported ABIs. If "armeabi" is absent, the field is left unchanged; set
        // throws IllegalAccessException when the field is not accessible.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (TextUtils.equals(abi, "armeabi")) {
                support32 = true;
                break;
            }
        }
        if (support32) {
            primaryCpuAbi.set(applicationInfo, "armeabi");
        }
    }
}
