/*
 * Holds the state of one page-driven app download and turns each BravoLorBean update into a JSON
 * message for the page's JsCallback. AppDownloadCallback and DownloadListener2 both feed
 * updateStatus, and AppDownloadCallback.onFail also uses buildResult, with result 0. shareHandler
 * and activity must be set before updates arrive, or the updates are dropped without notice.
 * packageName decides whether the reported status is replaced with 6.
 */
package app.pingback;

import android.app.Activity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;
import org.velreren.video.module.icommunication.Callback;

import app.bravolor.IBravoLorCallback;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.download.webview.WebViewDownloadUtils;
import app.common.text.util.BundleFactory;
import app.util5.StringUtils;
import app.web.timing.JsCallback;

public class DownloadController {
    public BravoLorExBean exBean;
    public JsCallback shareHandler;
    public String status;
    public String downloadUrl;
    public String title;
    public String tag = "";
    // 期望下载的包名
    public String packageName;

    public Activity activity;


    /**
     * A null bean, a null handler or a null activity each end the call without sending anything.
     */
    public final void updateStatus(BravoLorBean downloadBean) {
        if (downloadBean != null) {
            if (this.shareHandler == null) {
                return;
            }
            if (this.activity == null) {
                return;
            }
            JSONObject data = new JSONObject();
            DebugLog.infoObject("QYWebDownloadBussinessUtilABC", downloadBean.getStatus() + "progress:" + downloadBean.getProgress());
            int beanStatus = downloadBean.getStatus();
            StringBuilder sb = BundleFactory.newStringBuilder("current status");
            sb.append(downloadBean.getStatus());
            sb.append(" ,current progress:");
            sb.append(downloadBean.getProgress());
            sb.append(" ,current downloadurl: ");
            DebugLog.infoObject("QYWebDownloadBussinessUtil", sb.append(StringUtils.isEmpty(downloadBean.getDownloadUrl()) ? "" : downloadBean.getDownloadUrl()).toString());
            try {
                data.put("status", downloadBean.getStatus());
                // Null or empty values become "" so the key is always present; org.json's put with
                // a null value would remove the key instead.
                data.put("mPackageName", StringUtils.isEmpty(downloadBean.getPackageName()) ? "" : downloadBean.getPackageName());
                data.put("mAppDownloadUrl", StringUtils.isEmpty(downloadBean.getDownloadUrl()) ? "" : downloadBean.getDownloadUrl());
            } catch (JSONException e) {
                DebugLog.errorThrowable("QYWebDownloadBussinessUtil", e);
            }
            // Progress is attached only for bean status 1 or 0; other statuses send no progress
            // key.
            if (beanStatus == 1 || beanStatus == 0) {
                int progress = downloadBean.getProgress();
                try {
                    data.put("progress", progress);
                } catch (JSONException e) {
                    DebugLog.errorThrowable("QYWebDownloadBussinessUtil", e);
                }
            }
            // When the expected package is installed, status is overwritten with 6 whatever the
            // bean reported. For example, a bean with status 1 and progress 80 is sent as status 6
            // with progress 80.
            if (WebViewDownloadUtils.isPackageInstalled(this.activity, this.packageName)) {
                try {
                    data.put("status", 6);
                } catch (JSONException e) {
                    DebugLog.errorThrowable("QYWebDownloadBussinessUtil", e);
                }
            }
            this.shareHandler.sendResult(this.buildResult(data, 1), true);
        }
    }

    /**
     * Wraps data as {"data": data, "result": result}; status updates pass 1 and the failure path
     * passes 0.
     */
    public final JSONObject buildResult(JSONObject data, int result) {
        return DeviceUtils.buildJson(Arrays.asList("data", "result"), Arrays.asList(data, result));
    }

    public Callback<BravoLorBean> callback;
    public IBravoLorCallback.Stub listener;
    public String progressText;
    public String pageUrl;
}
