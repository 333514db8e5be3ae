/*
 * Carries the seven fields PayErrorReporter sends. Client version and uid come from
 * PayBaseInfoUtils, while partner, platform and orderCode stay empty strings unless assigned
 * afterwards through the public fields.
 */
package pay.error;

import app.pay.info.PayBaseInfoUtils;

public class PayErrorRequest {
    public String partner;
    public String platform;
    public String clientVersion;
    public String uid;
    public String orderCode;
    public String errorCode;
    public String errorMessage;

    public PayErrorRequest(String errorCode, String errorMessage) {
        this.partner = "";
        this.platform = "";
        this.clientVersion = PayBaseInfoUtils.getClientVersion();
        this.uid = PayBaseInfoUtils.getUid();
        this.orderCode = "";
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
