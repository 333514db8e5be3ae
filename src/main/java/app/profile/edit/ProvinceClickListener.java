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
        UserProfile userProfile = (UserProfile) view.getTag();
        UserProfile userProfile2 = UserProfile.current;
        for (UserProfile userProfile3 : UserProfile.profiles) {
            // Only the tapped province stays active; switchCurrent is called for every entry,
            // active or not.
            userProfile3.active = TextUtils.equals(userProfile3.userId, userProfile.userId);
            UserProfile.switchCurrent(userProfile3);
        }
        // When the province really changes, the chosen city is cleared because it belonged to the
        // old province.
        if (!(userProfile2 == null || UserProfile.current == null || TextUtils.equals(userProfile2.userId, UserProfile.current.userId))) {
            PassportAccount.current = null;
        }
        // Both lists are refreshed because the city list depends on the active province.
        this.holder.provinceList.getAdapter().notifyDataSetChanged();
        this.holder.cityList.getAdapter().notifyDataSetChanged();
    }
}
