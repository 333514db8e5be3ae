package app.pay.interceptor;

import app.util2.AppUtils;

/**
 * description：支付上报的bean对象。
 */
public class PayError {

    public static final int TYPE_SUCCESS = 5;

    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_HTTP = 3;
    public static final int TYPE_CASHIER = 4;
    public static final int TYPE_PAY = 1;


    public static PayErrorBuilder cashierError() {
        PayErrorBuilder builder = new PayErrorBuilder();
        builder.type = TYPE_CASHIER;
        return builder;
    }

    public static PayErrorBuilder invalidPay() {
        PayErrorBuilder builder = new PayErrorBuilder();
        builder.type = TYPE_PAY;
        return builder;
    }

    public static PayErrorBuilder payFailed() {
        PayErrorBuilder builder = new PayErrorBuilder();
        builder.type = TYPE_HTTP;
        return builder;
    }

    public static PayErrorBuilder networkError() {
        PayErrorBuilder builder = new PayErrorBuilder();
        builder.type = TYPE_NETWORK;
        return builder;
    }

    public final String reportInfo;

    public PayError cause;

    public String getErrorMessage() {
        String result = reportInfo;
        if (!AppUtils.isBlank(result)) {
            if (result.startsWith("ErrorResponsejava.io.IOException")) {
                result = "ErrorResponseIOException";
            } else if (result.startsWith("ErrorResponsejava.net.ConnectException")) {
                result = "ErrorResponseConnectException";
            } else if (result.startsWith("ErrorResponseokhttp3")) {
                result = "ErrorResponseOkhttp3";
            } else if (result.startsWith("ErrorResponsejava.net.SocketException")) {
                result = "ErrorResponseSocketException";
            }
        }

        return result;
    }

    /**
     * 错误类型
     */

    public final int type;

    /**
     * 错误编码
     */
    public final String errorCode;


    /**
     * 错误信息
     */
    public final String errorMsg;

    /**
     * 是否显示toast
     */
    public final boolean showToast;

    private PayError(PayErrorBuilder builder) {
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.reportInfo = builder.reportInfo;

        this.type = builder.type;
        this.showToast = builder.showToast;
    }

    @Override
    public String toString() {
        return "errorCode : " + errorCode + "\n errorMsg : " + errorMsg + "\n reportInfo : " + reportInfo + "\n showToast : " + showToast;
    }

    /**
     * 构建工具类。
     */
    public static class PayErrorBuilder {

        public String errorCode;
        public String errorMsg;
        public String reportInfo;

        public String detail;

        public int type;
        public boolean showToast = true;

        public boolean flag;

        public PayError build() {
            return new PayError(this);
        }
    }
}
