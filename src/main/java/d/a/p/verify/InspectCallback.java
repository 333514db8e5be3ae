/*
 * Result of the automatic check started in onViewCreated: cancel stores the returned number in
 * phoneNumber3 and verifies it via VerifyCodeCallback; error falls back to normal input.
 */
package d.a.p.verify;

public class InspectCallback implements MessageCallback {

    public final VerifyPhoneEntranceUI page;

    public InspectCallback(VerifyPhoneEntranceUI entranceUI) {
        page = entranceUI;
    }

    @Override
    public void onCancel(String phoneNumber) {
        page.phoneNumber3 = phoneNumber;

        page.model.verifyPhoneAsync(phoneNumber, new VerifyCodeCallback(page));
    }

    @Override
    public void onError(String code, String error) {
        page.host.dismissLoading();

        // 查询号码异常,手机号校验入口正常流程
        page.showNormalVerify();
    }
}
