/*
 * Result of verifyPhoneAsync on phoneNumber3: cancel starts verification of that number on the
 * host; error hides loading and shows the verification error dialog.
 */
package d.a.p.verify;

public class SecurePhoneCallback implements MessageCallback {

    public final VerifyPhoneEntranceUI page;

    public SecurePhoneCallback(VerifyPhoneEntranceUI entranceUI) {
        page = entranceUI;
    }

    @Override
    public void onCancel(String biz) {
        page.model.startVerify(page.host, page.phoneNumber3);
    }

    @Override
    public void onError(String code, String error) {
        page.host.dismissLoading();

        VerifyPhoneEntranceUI.showVerifyError(page, error);
    }
}
