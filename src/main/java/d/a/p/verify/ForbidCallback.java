/*
 * Given to prepareVerify by showVerifyStep; when the helper reports done, it hides loading and
 * shows the forbidden layout.
 */
package d.a.p.verify;

public class ForbidCallback implements SimpleCallback {

    public final VerifyPhoneEntranceUI page;

    public ForbidCallback(VerifyPhoneEntranceUI entranceUI) {
        page = entranceUI;
    }

    @Override
    public void onDone() {
        page.host.dismissLoading();
        page.showForbidden();
    }
}
