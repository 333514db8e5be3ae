/*
 * Binds one OnlineDeviceInfoNew to a RecyclerView, where getItemCount and onBindViewHolder both
 * read deviceInfo.devices. Each non-null entry's row shows the platform, playing state, last visit
 * and last login, plus a logout control. The context field supplies the inflater and the string
 * resources. Rows for sessions other than the current one get a DeviceLogoutClickListener that
 * points back at this adapter, and updateAdapter removes a device from the shared list and redraws
 * every row.
 */
package app.bravavio.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import psdk.view.PLV;
import psdk.view.PTV;

/**
 * Lists the sessions of one device on the online detail page, one row per entry in deviceInfo.devices.
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Shared with the caller, not copied: updateAdapter changes its devices list in place, so the
     * object passed to the constructor changes too.
     */
    public OnlineDeviceInfoNew deviceInfo;
    /**
     * Assigned from outside after construction; PhoneOnlineDetailFragment sets a
     * DeviceDetailCallbackImpl here.
     */
    public DeviceActionListener listener;

    /**
     * Declares no methods, so implementations only carry state such as the owning page.
     */
    public interface DeviceActionListener {
    }

    public DeviceDetailAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;

    }

    /**
     * Drops a device that was logged out from the list and redraws the rows.
     */
    public void updateAdapter(OnlineDeviceInfoNew.Device device) {
        // List.remove(Object) drops the first entry equal to the argument; a device that is not in
        // the list leaves the list unchanged, but the full redraw below still runs.
        if (deviceInfo != null && deviceInfo.devices != null) {
            deviceInfo.devices.remove(device);
        }
        // Rebinds every row, which also works out again which row is now first and so hides that
        // row's divider.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null info object or a null list gives zero rows, so onBindViewHolder is never reached
        // in that case.
        if(deviceInfo != null && deviceInfo.devices != null) {
            return deviceInfo.devices.size();
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_device_detail_item, parent, false);
        return new DeviceDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceDetailViewHolder detailViewHolder = (DeviceDetailViewHolder) holder;
        // Assumes deviceInfo.devices is non-null here, which getItemCount guarantees whenever position
        // is valid.
        OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if(device != null) {
            // Only the first row hides its divider; e.g. position 0 gives GONE and position 2
            // gives VISIBLE.
            detailViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            detailViewHolder.platformText.setText(device.platform);
            // Only the value 1 shows the playing icon; any other value hides it.
            detailViewHolder.playingIcon.setVisibility(device.isPlaying == 1 ? View.VISIBLE : View.GONE);

            // The current session gets text colour level 1 and its own label, and is made
            // non-clickable; every other row gets level 4, the logout label and a new listener.
            if(device.isCurrent == 1) {
                detailViewHolder.logoutButton.setTextcolorLevel(1);
                detailViewHolder.logoutButton.setText(context.getString(R.string.psdk_account_primarydevice_benji));
                detailViewHolder.logoutButton.setClickable(false);
            } else {
                detailViewHolder.logoutButton.setTextcolorLevel(4);
                detailViewHolder.logoutButton.setText(context.getString(R.string.psdk_logout));
                detailViewHolder.logoutButton.setClickable(true);
                // A new listener on each bind carries the device of this position, so a recycled
                // holder does not keep the device it showed before.
                detailViewHolder.logoutButton.setOnClickListener(new DeviceLogoutClickListener(this, device));
            }
            // Both strings are format resources that take a time and then a location as arguments.
            String lastVisit = context.getString(R.string.psdk_last_visit, device.lastVisitTime, device.lastVisitLocation);
            detailViewHolder.lastVisitText.setText(lastVisit);
            String lastLogin = context.getString(R.string.psdk_last_login, device.lastLoginTime, device.lastLoginLocation);
            detailViewHolder.lastLoginText.setText(lastLogin);

        }
    }

    /**
     * Inner holder that looks up the six child views of psdk_device_detail_item once for each
     * inflated row.
     */
    public class DeviceDetailViewHolder extends RecyclerView.ViewHolder {

        public PTV logoutButton;
        public PTV platformText;
        public PTV lastVisitText;
        public PTV lastLoginText;
        public ImageView playingIcon;
        public PLV divider;

        public DeviceDetailViewHolder(View itemView) {
            super(itemView);
            logoutButton = (PTV) itemView.findViewById(R.id.tv_login_out);
            platformText = (PTV) itemView.findViewById(R.id.tv_platform);
            lastVisitText = (PTV) itemView.findViewById(R.id.tv_last_visit);
            lastLoginText = (PTV) itemView.findViewById(R.id.tv_last_login);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
            divider = (PLV) itemView.findViewById(R.id.detail_line);
        }
    }
}
