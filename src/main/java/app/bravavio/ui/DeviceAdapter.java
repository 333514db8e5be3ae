/*
 * Backs the trusted-device RecyclerView with deviceInfo.devices. Each row shows the device icon,
 * its name and a "platform deviceType" line. Devices other than the current one get a delete
 * action wired to DeleteClickListener; the current device shows a label and has no click handler.
 * The list is shared: DeleteDeviceCallback removes entries from it in place and then calls
 * notifyDataSetChanged here.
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

import app.util5.StringUtils;
import d.a.k.theme.ThemeHolder;
import psdk.view.PDV;

public class DeviceAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Set from outside; DeleteClickListener casts it to PrimaryDeviceFragment, and when it is
     * null, delete taps do nothing.
     */
    public DeviceActionListener listener;
    public OnlineDeviceInfoNew deviceInfo;

    public DeviceAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public PDV platformIcon;
        public TextView deleteButton;
        public TextView nameView;
        public TextView platformView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            platformIcon = itemView.findViewById(R.id.iv_device_platform);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            nameView = itemView.findViewById(R.id.tv_device_name);
            platformView = itemView.findViewById(R.id.tv_device_platform);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.psdk_trust_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        // The position comes from getItemCount, which is nonzero only when deviceInfo and devices
        // are both non-null, so this lookup stays in range.
        OnlineDeviceInfoNew.Device item = deviceInfo.devices.get(position);
        if (item != null) {
            // The icon is set only when there is an icon URL; without one the icon is cleared.
            if (StringUtils.isNotEmpty(item.picUrl)) {
                viewHolder.platformIcon.setImageURI(Uri.parse(item.picUrl));
            } else {
                viewHolder.platformIcon.setImageURI((Uri) null);
            }
            viewHolder.nameView.setText(item.deviceName);
            // For example, platform "Android" and deviceType "phone" display as "Android phone"; a
            // null field prints as "null".
            viewHolder.platformView.setText(item.platform + " " + item.deviceType);
            // isCurrent 0 marks another device that may be deleted; any other value is treated as
            // the device in use.
            if (item.isCurrent == 0) {
                viewHolder.deleteButton.setText(context.getString(R.string.psdk_delete));
                viewHolder.deleteButton.setTextColor(-43725);
                viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
            } else {
                viewHolder.deleteButton.setText(context.getString(R.string.psdk_account_primarydevice_benji));
                int primaryColor = StringUtils.getColor(ThemeHolder.INSTANCE.colors.colorButtonTextDark);
                viewHolder.deleteButton.setTextColor(primaryColor);
                // Holders are recycled, so the listener must be cleared; otherwise a row reused
                // from a deletable device would keep its DeleteClickListener.
                viewHolder.deleteButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when either level is null, so a list that has not loaded yet renders
        // nothing.
        if (null != deviceInfo && null != deviceInfo.devices) {
            return deviceInfo.devices.size();
        } else {
            return 0;
        }
    }

    /**
     * Declares no methods; it serves only as the type of the adapter's listener field.
     */
    public interface DeviceActionListener {

    }
}
