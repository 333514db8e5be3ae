/*
 * Follows InspectCallback: cancel stores the number again and starts host verification. G00000
 * continues with showVerifyStep(true), which verifies phoneNumber3 at level 1. Other errors hide
 * loading and show normal input.
 */
package d.a.p.verify;

public class VerifyCodeCallback implements MessageCallback {

    public final VerifyPhoneEntranceUI page;

    public VerifyCodeCallback(VerifyPhoneEntranceUI verifyPhoneEntranceUI) {
        page = verifyPhoneEntranceUI;
    }

    @Override
    public void onCancel(String phoneNumber) {
        page.phoneNumber3 = phoneNumber;

        page.model.startVerify(page.host, phoneNumber);
    }

    @Override
    public void onError(String code, String error) {
        if ("G00000".equals(code)) {
            page.showVerifyStep(true);
        } else {
            page.host.dismissLoading();

            // 查询号码异常,手机号校验入口正常流程
            page.showNormalVerify();
        }
    }
}
