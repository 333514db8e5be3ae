/*
 * Lists the user's online devices. On view creation, and whenever the page becomes visible again,
 * it rebinds the RecyclerView and requests the list from MdeviceApiNew. A loading dialog is shown
 * before the request and dismissed on each attached outcome. Code A00000 installs a new
 * OnlineDeviceAdapter with a DeviceItemListener pointing back at this fragment, and other codes
 * show the reply's msg. rootView must be set in onViewCreated before initRecyclerView or
 * loadOnlineDevices runs.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import app.ui.page.PageFragment;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

/**
 * Online device list.
 */
public class OnlineDeviceFragment extends PageFragment {
    public View rootView = null;
    public RecyclerView recyclerView;
    public static final int defaultIndex = 0;

    /**
     * Finds the list under rootView on each call, so it can only work after onViewCreated has
     * stored the view.
     */
    public final void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rcv_online_device);
        PassportHelper.setSecondaryBackground(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_online_device;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        initRecyclerView();
        PassportStatistics.sendAltActPingback("devonline");
        loadOnlineDevices();
    }

    @Override
    public void onHiddenChanged(boolean onHiddenChanged) {
        super.onHiddenChanged(onHiddenChanged);
        // Only the change to visible reloads; hiding the page leaves the list untouched, and
        // showing it again also resets the layout manager.
        if (!onHiddenChanged) {
            initRecyclerView();
            loadOnlineDevices();
        }
    }

    public void loadOnlineDevices() {
        // get online device list
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        MdeviceApiNew.getOnlineDevice(
                new ResponseListener() {
                    @Override
                    public void onFailed(Object obj) {
                        // The failure is logged before the isAdded check, so a detached page still
                        // records it but skips all UI work.
                        PassportHelper.logPassport("PhoneOnlineDeviceUI", "getOnlineDevice failed: " + obj);
                        if (!isAdded()) {
                            return;
                        }
                        PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                        host.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        OnlineDeviceInfoNew deviceInfo = (OnlineDeviceInfoNew) obj;
                        if (!isAdded()) {
                            return;
                        }
                        // A code other than A00000 keeps any earlier adapter in place and only
                        // shows the reply's msg.
                        if (!"A00000".equals(deviceInfo.code)) {
                            PassportUtils.showToastText(host, deviceInfo.msg);
                            host.dismissLoading();
                            return;
                        }
                        // Each successful load builds a fresh adapter that replaces the previous
                        // one rather than updating it.
                        OnlineDeviceAdapter adapter = new OnlineDeviceAdapter(host, deviceInfo);
                        adapter.listener = new DeviceItemListener(OnlineDeviceFragment.this);
                        recyclerView.setAdapter(adapter);
                        host.dismissLoading();
                    }
                }
        );
    }
}
