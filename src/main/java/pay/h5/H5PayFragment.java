/*
 * Hosts a WebView that loads the URL passed under the "data" argument, for H5 payment. Before the
 * view setup runs, it fills an empty primaryCpuAbi through reflection. It then configures the
 * WebView, appends an app tag and version to the user agent, and installs H5PayWebViewClient,
 * which reads this fragment's public loading views.
 */
package pay.h5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.PayUtils;
import app.ui.base.BaseFragment;
import app.util2.AppUtils;

import com.iqiyi.beat.R;

import java.lang.reflect.Field;

/* @Description: H5支付页面
 */
public class H5PayFragment extends BaseFragment {

    /**
     * Read by H5PayWebViewClient. These stay null until onViewCreated finds them.
     */
    public RelativeLayout loadingView = null;
    public TextView loadingText;
    public WebView webView;
    public String payData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_vip_h5_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // primaryCpuAbi 为空时通过反射补上
        Context context = hostActivity;
        // getField returns only public fields. If the field is missing, a NoSuchFieldException is
        // logged and setup continues.
        if (context != null && context.getApplicationInfo() != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            try {
                Field field = applicationInfo.getClass().getField("primaryCpuAbi");
                if (field != null) {
                    field.setAccessible(true);
                    if (AppUtils.isEmpty((String) field.get(applicationInfo))) {
                        PayUtils.forceArmeabiAbi(field, applicationInfo);
                    }
                    field.setAccessible(false);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                AppUtils.logError(e);
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }
        // Runs only after the ABI handling above has finished.
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Requires non-null arguments; without them getArguments() returns null and this line
        // throws.
        payData = bundle.getString("data");
        bundle.getString("payType");
        // Views are looked up in the host activity's hierarchy, not in the inflated fragment
        // layout.
        loadingText = requireActivity().findViewById(R.id.text_loading);
        loadingView = requireActivity().findViewById(R.id.loadingview);
        webView = requireActivity().findViewById(R.id.webview_baifubao);
        webView.loadUrl(payData);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // 使得整个网页在宽度终端上缩放显示
        webSettings.setLoadWithOverviewMode(true);
        // 切换webview滚动条样式，这样就不会遮住页面上的其他东西了
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 获取焦点
        webView.requestFocusFromTouch();
        String pkg = "com_velreren_video".replaceAll("_", ".");
        String app_tag = "pps";
        // app_tag switches to its second value only when the running package name equals the
        // literal with underscores turned into dots.
        if (requireActivity().getPackageName().equals(pkg)) {
            app_tag = "iqiyi";
        }
        // If reading the version fails, the error is logged and the default user agent is kept.
        try {
            String client_version = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
            String userAgent = webView.getSettings().getUserAgentString();
            userAgent += " IqiyiApp/" + app_tag + " IqiyiVersion/" + client_version;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
        // Set last, after the loading views have been assigned, because the client reads them.
        webView.setWebViewClient(new H5PayWebViewClient(this));
    }

    @Override
    public void onBackKey() {
        // The back key always routes to goBack.
        goBack();
    }

}
