/*
 * Sends a payment error report as a signed POST built from a PayErrorRequest, and decides whether
 * a third-party error code has been handled. report() signs the eight request fields, posts them
 * together with the signature, and only logs the reply or failure, returning nothing to the
 * caller. handleErrorCode() shows a toast for some codes and silently accepts others.
 */
package pay.error;

import android.content.Context;
import android.text.TextUtils;

import app.imageloader.Logger;
import app.pay.info.PayBaseInfoUtils;
import app.theme.PaySigner;
import app.util2.AppUtils;

import com.iqiyi.beat.R;

import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import net.jalvovia.ResponseParser;

import java.util.HashMap;

/**
 * 发送错误码工具类
 */

public class PayErrorReporter {

    /**
     * 发送支付错误码
     *
     * @param req
     */
    public static void report(PayErrorRequest req) {
        // 构造签名String参数
        HashMap<String, String> paramMap = new HashMap<>();
        // The map carries the same eight name/value pairs later sent as parameters; the signature
        // itself is not part of the signed map.
        paramMap.put("partner", req.partner);
        paramMap.put("platform", req.platform);
        paramMap.put("version", "1.0");
        paramMap.put("client_version", req.clientVersion);
        paramMap.put("uid", req.uid);
        paramMap.put("order_code", req.orderCode);
        paramMap.put("error_code", req.errorCode);
        paramMap.put("error_message", req.errorMessage);
        // Computed before the request is built so it can be appended as the ninth parameter.
        String sign = PaySigner.signParams(paramMap, "SIGN_KEY_PLACEHOLDER");

        Request.Builder<String> builder = new Request.Builder<String>();
        builder.url = "https://pay.example/cashier/errorCode";
        builder.param("partner", req.partner)
                .param("platform", req.platform)
                .param("version", "1.0")
                .param("client_version", req.clientVersion)
                .param("uid", req.uid)
                .param("order_code", req.orderCode)
                .param("error_code", req.errorCode)
                .param("error_message", req.errorMessage)
                .param("sign", sign);
        builder.method = Request.Method.POST;
        builder.responseClass = String.class;
        // A null body yields null. An unsupported charset name falls back to the platform default
        // charset.
        builder.parser = new ResponseParser<String>() {
            @Override
            public String parse(byte[] data, String charset) {
                try {
                    return data == null ? null : new String(data, charset);
                } catch (java.io.UnsupportedEncodingException e) {
                    return new String(data);
                }
            }
        };
        // The request is enqueued asynchronously, so report returns before any response arrives.
        builder.build().enqueue(new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.error("PaySendErrorCodeUtil", result);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.error("PaySendErrorCodeUtil", e.getMessage());
            }
        });
    }

    /**
     * 错误码为6001,-1,-2时提示支付失败，-199和-198不提示
     *
     * @param errorCode
     * @return 是否为已处理的错误码
     */
    public static boolean handleErrorCode(Context context, final String errorCode) {
        // TextUtils.equals treats null as unequal here, so a null code falls through and returns
        // false. For example, "6002" also returns false.
        if (TextUtils.equals(errorCode, "6001") || TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-2")) {
            AppUtils.showToast(context, context.getString(R.string.p_third_pay_error));
            return true;
        } else if (TextUtils.equals(errorCode, "-199") || TextUtils.equals(errorCode, "-198")) {
            return true;
        }
        return false;
    }

}
