/*
 * Dismiss listener attached by VerifyPhoneEntranceUI.showVerifyError, so closing the error dialog
 * brings back the normal phone input layout.
 */
package d.a.p.verify;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final VerifyPhoneEntranceUI page;

    public DismissListener(VerifyPhoneEntranceUI entranceUI) {
        page = entranceUI;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 弹窗关闭后显示正常验证界面
        page.showNormalVerify();
    }
}
