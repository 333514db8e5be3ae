/*
 * Marks the tapped city as selected across every province's city list and redraws the city list. A
 * city matches only when both its authCookie (the city id) and its uid (the owning province id)
 * equal the tapped item's. The matched city also becomes PassportAccount.current.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.Map;

import app.passport.model.PassportAccount;

public class CityItemClickListener implements View.OnClickListener {
    public final CityPickerPopup.CityAdapterListener holder;

    public CityItemClickListener(CityPickerPopup.CityAdapterListener cityAdapterListener) {
        this.holder = cityAdapterListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PassportAccount tapped = (PassportAccount) view.getTag();
        for (Map.Entry<String, List<PassportAccount>> entry : PassportAccount.accountsByKey.entrySet()) {
            for (PassportAccount city : entry.getValue()) {
                boolean matched = true;
                if (!TextUtils.equals(city.authCookie, tapped.authCookie) || !TextUtils.equals(city.uid, tapped.uid)) {
                    matched = false;
                }
                // Writing vip on every city, not only on the match, clears the previous selection.
                city.vip = matched;
                if (matched) {
                    PassportAccount.current = city;
                }
            }
        }
        this.holder.cityList.getAdapter().notifyDataSetChanged();
    }
}
