/*
 * Click handler for the confirm choice in the device-verification appeal dialog. It shows an error
 * dialog on the fragment's host activity that carries the confirm message text.
 */
package psdk.verifydevice;

import android.app.Activity;
import android.view.View;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;

public class ConfirmClickListener implements View.OnClickListener{
    public final VerifyDeviceFragment page;

    @Override
    public void onClick(View view) {
        Activity activity = page.host;
        LoginNavigator.showErrorDialog(activity, activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "", null);
    }

    public ConfirmClickListener(VerifyDeviceFragment page) {
        this.page = page;
    }
}
