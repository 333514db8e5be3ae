/*
 * Feeds a RecyclerView with the devices of one OnlineDeviceInfoNew, one row for each list entry.
 * Each non-null entry shows an icon from picUrl and the device name, and shows platform and type
 * unless the device id counts as web. Tapping a row's root layout runs a DeviceItemClickListener,
 * which reads this adapter's listener field at click time, so that field decides whether
 * navigation happens.
 */
package app.bravavio.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import psdk.view.PDV;
import psdk.view.PLV;
import psdk.view.PRL;
import app.util5.StringUtils;
import passport.AccountHelper;

/**
 * Lists online devices, one row per entry in deviceInfo.devices; tapping a row opens its detail page.
 */
public class OnlineDeviceAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; DeviceItemClickListener casts the instance to DeviceItemListener to
     * reach the host page.
     */
    public interface OnlineDeviceListener {
    }

    public Context context;
    public OnlineDeviceInfoNew deviceInfo;
    /**
     * Left null by the constructor; while it is null, taps on rows do nothing.
     */
    public OnlineDeviceListener listener;

    public OnlineDeviceAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public int getItemCount() {
        // A null info object or a null list gives zero rows.
        if(deviceInfo != null && deviceInfo.devices != null) {
            return deviceInfo.devices.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_online_device_item_new, parent, false);
        return new OnlineDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineDeviceViewHolder deviceViewHolder = (OnlineDeviceViewHolder) holder;
        // Relies on deviceInfo.devices being non-null, which getItemCount ensures for any valid
        // position.
        OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if(device != null) {
            // Only the first row hides its divider.
            deviceViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The icon is set from the URI string when one exists and cleared otherwise.
            if (!StringUtils.isEmpty(device.picUrl)) {
                deviceViewHolder.platformIcon.setImageURI(Uri.parse(device.picUrl));
            } else {
                // Clearing with a null URI stops a recycled row from showing the icon of the
                // device it showed before.
                deviceViewHolder.platformIcon.setImageURI((Uri) null);
            }
            deviceViewHolder.deviceNameText.setText(device.deviceName);
            // e.g. platform "Android" and type "phone" give "Android phone"; a null part prints as
            // "null".
            String devicePlatform = device.platform + " " + device.deviceType;
            // Web sessions hide the platform line, although the string above is built either way.
            if(AccountHelper.isWebPlatform(device.deviceId)) {
                deviceViewHolder.devicePlatformText.setVisibility(View.GONE);
            } else {
                deviceViewHolder.devicePlatformText.setVisibility(View.VISIBLE);
                deviceViewHolder.devicePlatformText.setText(devicePlatform);
            }

            // A new listener on each bind keeps the captured device matched to this row's
            // position.
            deviceViewHolder.rootLayout.setOnClickListener(new DeviceItemClickListener(this, device));
        }
    }

    /**
     * Inner holder that looks up the five views of psdk_online_device_item_new once for each
     * inflated row.
     */
    public class OnlineDeviceViewHolder extends RecyclerView.ViewHolder {

        public PRL rootLayout;
        public PDV platformIcon;
        public TextView deviceNameText;
        public TextView devicePlatformText;
        public PLV divider;

        public OnlineDeviceViewHolder(View itemView) {
            super(itemView);
            rootLayout = (PRL) itemView.findViewById(R.id.root_layout);
            platformIcon = (PDV) itemView.findViewById(R.id.iv_device_platform);
            deviceNameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            devicePlatformText = (TextView) itemView.findViewById(R.id.tv_device_platform);
            divider = (PLV) itemView.findViewById(R.id.device_line);
        }
    }
}
