/*
 * Carries one payment outcome, success or failure, for callbacks and statistics. Static factories
 * preset the type, the builder collects codes and texts, and build maps them into final fields.
 * getErrorMessage shortens known exception prefixes in reportInfo to fixed tags before they are
 * sent, and cause lets a cashier failure carry an earlier error.
 */
package app.pay.interceptor;

import app.util2.AppUtils;

/**
 * description：支付上报的bean对象。
 */
public class PayError {

    /**
     * Type codes are sent as the statistics code in AbstractPay.report; a builder that sets none
     * keeps 0.
     */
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

    /**
     * Same type as invalidPay, 1.
     */
    public static PayErrorBuilder clientError() {
        return invalidPay();
    }

    public static PayErrorBuilder networkError() {
        PayErrorBuilder builder = new PayErrorBuilder();
        builder.type = TYPE_NETWORK;
        return builder;
    }

    public final String reportInfo;

    /**
     * Set after build by AbstractPay.fail for cashier errors.
     */
    public PayError cause;

    /**
     * Any reportInfo starting with one of four exception prefixes is replaced by a short tag; for
     * example, "ErrorResponsejava.net.ConnectException: refused" becomes
     * "ErrorResponseConnectException". Other text, blank text and null are returned unchanged.
     */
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

    /**
     * The builder's names are those the pay steps set: detail is the result code ("6001", "-2",
     * "NotLogin"), errorCode the text shown to the user and errorMsg the tag sent with the pay
     * statistics (read back through getErrorMessage); a step that sets no tag reports its
     * reportInfo.
     */
    private PayError(PayErrorBuilder builder) {
        this.errorCode = builder.detail;
        this.errorMsg = builder.errorCode;
        this.reportInfo = builder.errorMsg != null ? builder.errorMsg : builder.reportInfo;

        this.type = builder.type;
        this.showToast = builder.showToast;
    }

    @Override
    public String toString() {
        // type and cause are left out of this text.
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
        /**
         * Toasting stays on unless a step turns it off.
         */
        public boolean showToast = true;

        public boolean flag;

        public PayError build() {
            return new PayError(this);
        }

        /**
         * Setter names cross the fields they fill: setErrorCode fills detail, setToastMessage
         * fills builder.errorCode and setError fills builder.errorMsg.
         */
        public PayErrorBuilder setErrorCode(String code) {
            this.detail = code;
            return this;
        }

        public PayErrorBuilder setError(String tag) {
            this.errorMsg = tag;
            return this;
        }

        public PayErrorBuilder setToastMessage(String message) {
            this.errorCode = message;
            return this;
        }

        /**
         * Overridden when setError also gave a tag: after setError("A") and setReportInfo("B"),
         * the built error's reportInfo is "A".
         */
        public PayErrorBuilder setReportInfo(String reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        public PayErrorBuilder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }
    }
}
