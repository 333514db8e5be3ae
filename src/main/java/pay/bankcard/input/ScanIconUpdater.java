/*
 * Handles text-length callbacks from an input field: any input shows the close drawable and empty
 * input shows the info drawable. The chosen resource id is also stored as a view tag. Then the
 * fragment rechecks whether its next button can be enabled.
 */
package pay.bankcard.input;

import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import pay.support.util.IntCallback;

public class ScanIconUpdater implements IntCallback {

    public final BankCardInfoFragment fragment;
    public final ImageView scanIcon;

    public ScanIconUpdater(BankCardInfoFragment fragment, ImageView scanIcon) {
        this.fragment = fragment;
        this.scanIcon = scanIcon;
    }

    @Override
    public void onInput(int length) {
        // Zero length clears the flag, and any positive length sets it.
        fragment.mHasInputName = length > 0;
        int resId;

        if (fragment.mHasInputName) {
            resId = R.drawable.c_p_close_1;
        } else {
            resId = R.drawable.p_w_info_1;
        }

        scanIcon.setImageDrawable(NightModeUtils.getNightDrawable(fragment.getContext(), resId));
        scanIcon.setTag(R.id.f_drawable_background_res, resId);
        fragment.changeNextBtnEnable();
    }
}
