/*
 * Handles the response of a fingerprint request and decides whether to retry. A good response
 * becomes a DfpInfo for the callback; error code 4202 on a request without the default flag
 * retries the same URL with that flag set; a transport failure on a request not yet sent to the IP
 * list retries against a random IP from the shared sign IP list. Each retry passes retryCount plus
 * one and sets the flag this class checks before retrying that way again.
 */
package app.network2;

import android.content.Context;

import com.google.gson.Gson;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.network.DfpBean;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManager;

import java.util.List;
import java.util.Random;

import app.model3.DfpInfo;
import fingerprint.server.DfpServerUrl;
import app.common.util.CoroutineUtils;

/**
 * 收集网络结果
 */
public final class RetryCallback implements RequestListener {
    public final ResultCallback callback;
    /**
     * True once the request already carries the default flag; a 4202 error then goes straight to
     * the callback.
     */
    public final boolean useDefault;
    public final String url;
    public final Context context;
    /**
     * True when this request already went to an IP from the list; its transport failures are not
     * retried.
     */
    public final boolean useIpList;
    public final int retryCount;

    public RetryCallback(ResultCallback callback, boolean useDefault, String url, Context context, boolean useIpList, int retryCount) {
        this.callback = callback;
        this.useDefault = useDefault;
        this.url = url;
        this.context = context;
        this.useIpList = useIpList;
        this.retryCount = retryCount;
    }

    @Override
    public void onFailure(int errCode, String errorInfo) {
        // Every transport failure is reported before any retry decision.
        FingerPrintPingBackManager.sendWithHttpError(errCode, errorInfo);
        if (this.useIpList) {
            ResultCallback errorCallback = this.callback;

            errorCallback.onError(errorInfo);
            return;
        }
        CloudConfigBean.ContentBean.DfpConfigBean dfpConfig = CoroutineUtils.dfpConfig;

        String successUrl = null;
        if (dfpConfig != null) {
            List<String> list = dfpConfig.getIpsList();
            if (list != null) {
                if (!(list.size() == 0)) {
                    // Random pick, so a three-entry list yields index 0, 1 or 2.
                    String rawIp = list.get(new Random().nextInt(list.size()));
                    successUrl = DfpServerUrl.buildSignUrl(rawIp);
                }
            }
        }


        if (successUrl != null) {
            CoroutineUtils.requestDfp(successUrl, (this.context), this.useDefault, true, this.callback, this.retryCount + 1);
            return;
        }
        ResultCallback errorCallback = this.callback;
        // Reached when there is no config, no list or an empty list.
        String message = "REQUEST_IP_LIST_NULL";

        errorCallback.onError(message);
    }

    @Override
    public void onResponse(String response) {
        DfpBean dfpBean = new Gson().fromJson(response, DfpBean.class);
        String result = response;
        // Success needs code 0, a result and a non-null dfp; anything else falls through to the
        // retry or error branch.
        if (dfpBean.getCode() == 0) {
            if (dfpBean.getResult() != null) {
                if (!(dfpBean.getResult().getDfp() == null)) {
                    String dfp = dfpBean.getResult().getDfp();
                    String expiredAt = String.valueOf(dfpBean.getResult().getExpireAt());
                    String ttl = String.valueOf(dfpBean.getResult().getTtl());
                    // Stays empty unless that server mode applies; getExtend() must then be
                    // non-null.
                    String smid = "";
                    if (DfpServerUrl.isShumei())
                        smid = dfpBean.getResult().getExtend().getSmid();
                    ResultCallback successCallback = this.callback;
                    DfpInfo dfpInfo = new DfpInfo(dfp, expiredAt, ttl, smid);
                    successCallback.onSuccess(dfpInfo);
                    return;
                }
            }
        }
        // Retries only when errorCode is exactly "4202" and useDefault is still false; the same
        // URL is then requested with useDefault true.
        if (!(dfpBean.getErrorCode() == null || !dfpBean.getErrorCode().equals("4202") || this.useDefault)) {
            CoroutineUtils.requestDfp(this.url, (this.context), true, this.useIpList, this.callback, this.retryCount + 1);
            return;
        }
        ResultCallback errorCallback = this.callback;

        // The whole raw response is passed as the error text.
        errorCallback.onError(result);
        FingerPrintPingBackManager.sendWithServerLogicError(dfpBean.getErrorCode());
    }
}
