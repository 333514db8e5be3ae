package app.pay.pingback2;

/**
 * The statistics of one payment attempt: where it stands, which cashier and pay type it used, and
 * why it failed. The pay steps fill it as they run; {@link PayStats#sendPayPingback} sends it as
 * the pay QoS pingback. Every field is a string and starts out null.
 */
public class OrderInfo {
    // 支付步骤与来源
    public String step;
    public String tag;
    public String src;
    public String stage;
    public String state;
    public String sessionId;
    public String scene;
    public String payBiz;

    // 收银台
    public String cashier;
    public String oldCashier;
    public String cashierType;
    public String cashierData;
    public String payCenter;
    public String tradeCode;
    public String partner;
    public String bossPlat;
    public String appId;

    // 支付方式
    public String payName;
    public String payType;
    public String payExt;
    public String autoRenew;
    public String quiet;
    public String testMode;
    public String ext;
    public String extra;

    // 结果与错误
    public String completed;
    public String closed;
    public String status;
    public String payStatus;
    public String payResult;
    public String resultStatus;
    public String resultCode;
    public String showStatus;
    public String clickStatus;
    public String errorLevel;
    public String errorType;
    public String errorCode;
    public String errorReason;
    public String errorDetail;
    public String message;
    public String detail;
    public String failType;
    public String failCode;
    public String failDetail;

    // 耗时
    public String costTime;
    public String backTm;
    public String getSkuTm;
    public String isCache;
    public String waitTm;
    public String dotTm;
    public String dotDetail;
    public String checkTm;
}
