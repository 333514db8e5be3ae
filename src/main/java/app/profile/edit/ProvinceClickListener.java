/*
 * Applies a province tap. Each province's active flag is set to whether its userId equals the
 * tapped one, UserProfile.switchCurrent is called for each, and both lists are redrawn. If the
 * current province changed, PassportAccount.current is cleared so the old province's city no
 * longer stays selected.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.view.View;

import app.passport.model.PassportAccount;
import app.passport.model.UserProfile;

public class ProvinceClickListener implements View.OnClickListener {
    public final CityPickerPopup.ProvinceAdapterListener holder;

    public ProvinceClickListener(CityPickerPopup.ProvinceAdapterListener provinceAdapterListener) {
        this.holder = provinceAdapterListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        UserProfile tapped = (UserProfile) view.getTag();
        UserProfile previous = UserProfile.current;
        for (UserProfile province : UserProfile.profiles) {
            province.active = TextUtils.equals(province.userId, tapped.userId);
            UserProfile.switchCurrent(province);
        }
        // The city is cleared only when both the old and new current profiles exist and their ids
        // differ; a first choice made from null keeps it.
        if (!(previous == null || UserProfile.current == null || TextUtils.equals(previous.userId, UserProfile.current.userId))) {
            PassportAccount.current = null;
        }
        this.holder.provinceList.getAdapter().notifyDataSetChanged();
        this.holder.cityList.getAdapter().notifyDataSetChanged();
    }
}
