/*
 * RecyclerView adapter that lists online devices for the add-trust dialog and allows a capped
 * multi-selection. selectedIds holds the ids whose check icon is on. TrustDeviceClickListener
 * toggles entries and caps them at deviceNum. notifySelectionChanged copies each change into the
 * dialog's selectedDevices list and enables the confirm button only while that list is non-empty.
 * The listener field must hold the AddTrustDeviceDialog for that copying to happen.
 */
package app.bravavio.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.util5.StringUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import psdk.view.PDV;
import psdk.view.PRL;

public class TrustDeviceAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnlineDeviceInfoNew deviceInfo;
    public SelectionListener listener;
    /**
     * Keyed by id rather than by view, so selection survives view recycling and rebinding by
     * position.
     */
    public Set<String> selectedIds;

    public TrustDeviceAdapter(Context activity, OnlineDeviceInfoNew info) {
        this.context = activity;
        this.deviceInfo = info;
        selectedIds = new HashSet<>();
        // 一开始有几个设备默认选中
        for (int i = 0; i < info.deviceNum && i < info.devices.size(); i++) {
            OnlineDeviceInfoNew.Device device = getDevice(i);
            selectedIds.add(device.deviceId);
        }
    }

    public final OnlineDeviceInfoNew.Device getDevice(int position) {
        return deviceInfo.devices.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_add_trust_device_item_new, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        // A null entry is skipped without binding any field.
        if (device == null) {
            return;
        }
        // With no icon URL the icon is cleared.
        if (!StringUtils.isEmpty(device.picUrl)) {
            deviceHolder.platformIcon.setImageURI(Uri.parse(device.picUrl));
        } else {
            deviceHolder.platformIcon.setImageURI((Uri) null);
        }
        // The label is the name plus a status in parentheses. The primary-device label takes
        // priority over online state, so an offline master device still reads as primary.
        deviceHolder.nameText.setText(
                device.deviceName + "(" +
                        (device.isMaster == 1 ? context.getString(R.string.psdk_primary_device) : device.isOnline == 1 ? context.getString(R.string.psdk_online) : context.getString(R.string.psdk_offline)) + ")");
        deviceHolder.platformText.setText(device.platform + " " + device.deviceType);
        // The check state comes from selectedIds, so a recycled holder shows the correct state for
        // its new position.
        deviceHolder.selectIcon.setSelected(selectedIds.contains(device.deviceId));
        // A new listener on each bind captures this position's device and holder.
        deviceHolder.rootLayout.setOnClickListener(new TrustDeviceClickListener(this, device, deviceHolder));
    }


    @Override
    public int getItemCount() {
        // A null info or device list yields zero items instead of a crash.
        return deviceInfo != null && deviceInfo.devices != null ? deviceInfo.devices.size() : 0;
    }

    /**
     * Marker interface with no methods; notifySelectionChanged casts the listener to
     * AddTrustDeviceDialog.
     */
    public interface SelectionListener {

    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public PRL rootLayout;
        public PDV platformIcon;
        public ImageView selectIcon;
        public TextView nameText;
        public TextView platformText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item_root);
            platformIcon = itemView.findViewById(R.id.iv_device_platform);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_device_name);
            platformText = itemView.findViewById(R.id.tv_device_platform);
        }
    }

    /**
     * Called after each toggle; with no listener set, nothing happens. It creates the dialog's
     * list on first use and adds the device only if absent, so repeated checks leave no
     * duplicates. It removes the device on uncheck and then recomputes whether anything is
     * selected.
     */
    public static void notifySelectionChanged(TrustDeviceAdapter adapter, boolean isChecked, OnlineDeviceInfoNew.Device device) {
        SelectionListener listener = adapter.listener;
        if (listener != null) {
            AddTrustDeviceDialog dialog = (AddTrustDeviceDialog) listener;
            if (dialog.selectedDevices == null) {
                dialog.selectedDevices = new ArrayList<>();
            }
            if (isChecked && !dialog.selectedDevices.contains(device)) {
                dialog.selectedDevices.add(device);
            }
            if (!isChecked) {
                dialog.selectedDevices.remove(device);
            }
            boolean hasSelection = dialog.selectedDevices.size() > 0;
            TextView confirmButton = dialog.confirmButton;
            if (confirmButton != null) {
                confirmButton.setEnabled(hasSelection);
            }
            // 按钮文字颜色随是否有选中设备切换
            ThemeColors colors = ThemeHolder.INSTANCE.colors;
            String enabledColor = colors.colorAccentGreenTwo;
            String disabledColor = colors.colorAccentGreenTint;
            // Uses disabledColor when nothing is selected and enabledColor otherwise, matching the
            // button's enabled state.
            dialog.confirmButton.setTextColor(StringUtils.parseColor(!hasSelection ? disabledColor : enabledColor));
        }
    }
}
