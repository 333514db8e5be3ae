/*
 * Tracks whether the phone field holds any text through the size passed to onInput. It stores the
 * result in the fragment's mHasInputPhoneNum flag and switches the trailing icon between a clear
 * icon and an info icon. The fragment then re-checks whether its next button is enabled.
 */
package pay.bankcard.input;

import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import pay.support.util.IntCallback;

public class CardVisibilityListener implements IntCallback {

    public final BankCardInfoFragment fragment;
    public final ImageView icon;

    public CardVisibilityListener(BankCardInfoFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public void onInput(int size) {
        // For example, a size of 1 sets the flag to true and shows the clear icon, and a size of 0
        // shows the info icon. PhoneInfoClickListener reads this same flag to decide what a tap
        // does.
        fragment.mHasInputPhoneNum = size > 0;
        if (fragment.mHasInputPhoneNum) {
            icon.setImageDrawable(NightModeUtils.getNightDrawable(fragment.getContext(), R.drawable.c_p_close_1));
            // Records which drawable is shown under the f_drawable_background_res tag key.
            icon.setTag(R.id.f_drawable_background_res, R.drawable.c_p_close_1);
        } else {
            icon.setImageDrawable(NightModeUtils.getNightDrawable(fragment.getContext(), R.drawable.p_w_info_1));
            icon.setTag(R.id.f_drawable_background_res, R.drawable.p_w_info_1);
        }
        fragment.changeNextBtnEnable();
    }
}
