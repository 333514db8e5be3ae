/*
 * Shows a loading message on the fragment's host, then asks MdeviceApiNew to close device
 * protection and hands the result to a CloseProtectCallback built around the same fragment.
 */
package app.bravavio.ui;

import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;

public class CloseProtectClickListener implements View.OnClickListener {
    public final PrimaryDeviceFragment fragment;

    public CloseProtectClickListener(PrimaryDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showLoading(fragment.host.getString(R.string.psdk_loading_wait), true);
        MdeviceApiNew.closeDeviceProtect(new CloseProtectCallback(fragment));
    }
}
