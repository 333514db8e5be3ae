/*
 * Full-screen popup with two lists, provinces and the cities of the chosen province, drawn from
 * the static UserProfile.profiles and PassportAccount.activeAccounts lists. Row taps change that
 * static selection state through ProvinceClickListener and CityItemClickListener, which then
 * refresh the adapters; the popup keeps no selection of its own. Cancel dismisses and reports
 * false, confirm runs the caller's listener and then reports true, and a tap on the root layout
 * only dismisses. The page fragment passed in must implement CitySelectionCallback.
 */
package app.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.passport.model.PassportAccount;
import app.passport.model.UserProfile;
import app.ui.page.PageFragment;

public class CityPickerPopup extends PopupWindow {
    /**
     * Receives false on cancel and true on confirm; each call site checks it for null first.
     */
    public CitySelectionCallback selectionListener;

    public interface CitySelectionCallback {
        void onSelected(boolean confirmed);
    }

    /**
     * Shared row holder for both lists; each row is one radio button whose tag holds the bound
     * item, so click listeners can read it back.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public RadioButton cityRadio;

        public CityViewHolder(View view) {
            super(view);
            this.cityRadio = (RadioButton) view.findViewById(R.id.tv_city);
        }
    }

    // Province list adapter; a province click refreshes both lists
    static class ProvinceAdapterListener extends RecyclerView.Adapter {
        final Activity activity;
        final RecyclerView cityList;
        final RecyclerView provinceList;

        ProvinceAdapterListener(Activity activity, RecyclerView provinceList, RecyclerView cityList) {
            this.activity = activity;
            this.provinceList = provinceList;
            this.cityList = cityList;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = View.inflate(this.activity, R.layout.psdk_item_city, null);
            CityViewHolder cityViewHolder = new CityViewHolder(inflate);
            // Each created holder gets its own listener, which reads the province from the view's
            // tag at click time, so a recycled row reports the item last bound to it.
            cityViewHolder.cityRadio.setOnClickListener(new ProvinceClickListener(this));
            return cityViewHolder;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // Row count follows the static profiles list filled by RegionDataCallback; an empty
            // list shows no rows.
            return UserProfile.profiles.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
            UserProfile province = UserProfile.profiles.get(position);
            // The checked state comes from the province's active flag set by
            // ProvinceClickListener, so a recycled row never keeps a stale check.
            cityViewHolder.cityRadio.setChecked(province.active);
            cityViewHolder.cityRadio.setText(province.name);
            cityViewHolder.cityRadio.setTag(province);
        }
    }

    /**
     * City list adapter over PassportAccount.activeAccounts; row clicks go to
     * CityItemClickListener, which redraws this list through cityList.
     */
    static class CityAdapterListener extends RecyclerView.Adapter {
        final Activity activity;
        final RecyclerView cityList;

        CityAdapterListener(Activity activity, RecyclerView cityList) {
            this.activity = activity;
            this.cityList = cityList;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = View.inflate(this.activity, R.layout.psdk_item_city, null);
            CityViewHolder cityViewHolder = new CityViewHolder(inflate);
            cityViewHolder.cityRadio.setOnClickListener(new CityItemClickListener(this));
            return cityViewHolder;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return PassportAccount.activeAccounts.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
            PassportAccount city = PassportAccount.activeAccounts.get(position);
            // The radio reflects the vip flag that CityItemClickListener writes on each city.
            cityViewHolder.cityRadio.setChecked(city.vip);
            cityViewHolder.cityRadio.setText(city.nickName);
            cityViewHolder.cityRadio.setTag(city);
        }
    }

    public CityPickerPopup(Activity activity, PageFragment pageFragment, final View.OnClickListener onClickListener) {
        // Match-parent in both directions, so the popup covers the screen and taps that reach the
        // root layout can dismiss it.
        super(activity.getLayoutInflater().inflate(R.layout.psdk_city_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key input and the back key can dismiss it.
        setFocusable(true);
        // Throws ClassCastException if the fragment does not implement CitySelectionCallback; a
        // null fragment gives a null listener.
        this.selectionListener = (CitySelectionCallback) pageFragment;
        TextView cancelButton = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView confirmButton = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);
        RecyclerView provinceList = (RecyclerView) getContentView().findViewById(R.id.rv_prov);
        RecyclerView cityList = (RecyclerView) getContentView().findViewById(R.id.rv_city);
        provinceList.setLayoutManager(new LinearLayoutManager(activity));
        provinceList.setAdapter(new ProvinceAdapterListener(activity, provinceList, cityList));
        // Finds the current province's index by userId; with no current profile, or one not found
        // in the list, the index falls back to 0.
        int provincePosition = 0;
        if (UserProfile.current != null) {
            while (true) {
                if (provincePosition >= UserProfile.profiles.size()) {
                    provincePosition = 0;
                    break;
                } else if (TextUtils.equals(UserProfile.profiles.get(provincePosition).userId, UserProfile.current.userId)) {
                    break;
                } else {
                    provincePosition++;
                }
            }
        }
        // Scrolls to one row above the match so the selected item is not pinned to the top; e.g.
        // index 5 scrolls to 4, and index 0 stays at 0 because of Math.max.
        provinceList.scrollToPosition(Math.max(0, provincePosition - 1));
        cityList.setLayoutManager(new LinearLayoutManager(activity));
        cityList.setAdapter(new CityAdapterListener(activity, cityList));
        // Same search for the current city, matched on authCookie within activeAccounts, with the
        // same fallback to 0.
        int cityPosition = 0;
        if (PassportAccount.current != null) {
            while (true) {
                if (cityPosition >= PassportAccount.activeAccounts.size()) {
                    cityPosition = 0;
                    break;
                } else if (TextUtils.equals(PassportAccount.activeAccounts.get(cityPosition).authCookie, PassportAccount.current.authCookie)) {
                    break;
                } else {
                    cityPosition++;
                }
            }
        }
        cityList.scrollToPosition(Math.max(0, cityPosition - 1));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Dismisses before notifying, so the callback runs after the popup has closed.
                CityPickerPopup.this.dismiss();
                CitySelectionCallback citySelectionCallback = CityPickerPopup.this.selectionListener;
                if (citySelectionCallback != null) {
                    citySelectionCallback.onSelected(false);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Confirm does not dismiss the popup itself; the caller's listener runs first,
                // then the fragment is told true.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                CitySelectionCallback citySelectionCallback = CityPickerPopup.this.selectionListener;
                if (citySelectionCallback != null) {
                    citySelectionCallback.onSelected(true);
                }
            }
        });
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A tap on the root layout only dismisses and tells selectionListener nothing.
                CityPickerPopup.this.dismiss();
            }
        });
    }
}
