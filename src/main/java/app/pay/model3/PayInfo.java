/*
 * Order-check query input; every field starts as an empty string, not null.
 */
package app.pay.model3;

public class PayInfo {
    public String pageCode = "";

    public String pid = "";

    // 支付方式（默认空）
    public String payType = "";

    // 支付金额（默认空）
    public String amount = "";

}
