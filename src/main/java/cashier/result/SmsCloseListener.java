/*
 * Handles a click on the SMS dialog's close image by resetting that dialog, the same reset that
 * the back key uses.
 */
package cashier.result;

import android.view.View;

import com.iqiyi.commoncashier.view.GarraNixSmsDialog;

public class SmsCloseListener implements GarraNixSmsDialog.ClickCloseImgListener {
    public final GarraNixPhonePayFragment fragment;

    public SmsCloseListener(GarraNixPhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.smsDialog.reset();
    }

}
