/*
 * Takes the code typed into the PVCE input and submits it to MdeviceApiNew, choosing between
 * setting and unbinding the primary device by the dialog's type, and logs which request was sent.
 */
package app.bravavio.ui;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import psdk.view.PVCE;

public class CodeSubmitCallback implements PVCE.InputFinishListener {
    public final VerifyCodeDialog dialog;

    public CodeSubmitCallback(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInputFinished(String code) {
        VerifyCodeDialog d = dialog;
        // 24 and 25 set the primary device, 52 unbinds it
        if (d.type == 24 || d.type == 25) {
            MdeviceApiNew.setMdevice(d.type, PassportUtils.getAreaCode(), code, d.phone, d.verifyCallback);
            PassportHelper.logPassport("VerifyCodeDialog", "request setMdevice");
        } else if (d.type == 52) {
            MdeviceApiNew.unbindMdevice(d.type, PassportUtils.getAreaCode(), code, d.phone, d.verifyCallback);
            PassportHelper.logPassport("VerifyCodeDialog", "request unbindMdevice");
        }
        // This notification runs for every type, including types that sent no request, and is
        // skipped only when no callback is set.
        if (d.callback != null) {
            d.callback.onDeleteConfirmed(code);
        }
    }
}
