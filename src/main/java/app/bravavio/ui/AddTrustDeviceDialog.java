package app.bravavio.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import java.util.ArrayList;
import java.util.List;

import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;

/**
 * Bottom sheet of the device-lock page (PrimaryDeviceFragment.showAddTrustDialog): lists the
 * account's devices ("info" argument) with TrustDeviceAdapter, lets the user pick up to
 * deviceNum of them and sends the picked ones as trusted devices. With "init" the device lock is
 * being turned on, so the list goes through initTrustDevice; otherwise through addTrustDevice.
 * The answer reaches callback (AddTrustDeviceCallback), which closes the sheet. The sheet can be
 * dragged away (DragTouchListener and its slide animators move it through setDragOffset).
 */
public class AddTrustDeviceDialog extends DialogFragment implements TrustDeviceAdapter.SelectionListener {
    public AddTrustDeviceCallback callback;
    public List<OnlineDeviceInfoNew.Device> selectedDevices;
    public TextView confirmButton;
    public float touchY;
    public float lastTouchY;
    /** A release dragged at least this far dismisses the sheet; set once the sheet is laid out. */
    public float dismissThreshold = Float.MAX_VALUE;
    public View panel;
    public boolean init;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.psdk_Theme_dialog);
        Bundle args = getArguments();
        OnlineDeviceInfoNew info = args != null ? (OnlineDeviceInfoNew) args.getParcelable("info") : null;
        init = args != null && args.getBoolean("init");

        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        PassportHelper.setCardBackground(root);
        RecyclerView list = new RecyclerView(requireActivity());
        list.setLayoutManager(new LinearLayoutManager(requireActivity()));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmButton = new TextView(requireActivity());
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText(R.string.psdk_btn_OK);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        confirmButton.setPadding(padding, padding, padding, padding);
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        selectedDevices = new ArrayList<>();
        if (info != null && info.devices != null) {
            TrustDeviceAdapter adapter = new TrustDeviceAdapter(requireActivity(), info);
            adapter.listener = this;
            for (OnlineDeviceInfoNew.Device device : info.devices) {
                if (device != null && adapter.selectedIds.contains(device.deviceId)) {
                    selectedDevices.add(device);
                }
            }
            list.setAdapter(adapter);
        }
        confirmButton.setEnabled(!selectedDevices.isEmpty());
        // readable on the card from the start: the colours TrustDeviceAdapter sets on each pick
        ThemeColors colors = ThemeHolder.INSTANCE.colors;
        confirmButton.setTextColor(StringUtils.parseColor(selectedDevices.isEmpty() ? colors.colorAccentGreenTint : colors.colorAccentGreenTwo));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        panel = root;
        root.setOnTouchListener(new DragTouchListener(this));
        root.post(new Runnable() {
            @Override
            public void run() {
                dismissThreshold = panel.getHeight() / 4f;
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Sends the picked devices: ids (and, when adding, agent types) joined by commas.
     */
    public final void submit() {
        if (selectedDevices == null || selectedDevices.isEmpty() || callback == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder agentTypes = new StringBuilder();
        for (OnlineDeviceInfoNew.Device device : selectedDevices) {
            if (ids.length() > 0) {
                ids.append(',');
                agentTypes.append(',');
            }
            ids.append(device.deviceId);
            agentTypes.append(device.agentType);
        }
        callback.fragment.host.showLoading(getString(R.string.psdk_loading_wait), true);
        if (init) {
            MdeviceApiNew.initTrustDevice(ids.toString(), callback);
        } else {
            MdeviceApiNew.addTrustDevice(ids.toString(), agentTypes.toString(), callback);
        }
    }

    public final float getDragOffset() {
        return panel != null ? panel.getTranslationY() : 0f;
    }

    /** Where a dismissing release slides to: the sheet's height, in the direction it was dragged. */
    public final float getDismissOffset() {
        float height = panel != null ? panel.getHeight() : 0f;
        return getDragOffset() < 0 ? -height : height;
    }

    public static void setDragOffset(AddTrustDeviceDialog dialog, float offset) {
        if (dialog.panel != null) {
            dialog.panel.setTranslationY(offset);
        }
    }
}
