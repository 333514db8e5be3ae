/*
 * Receives the list of account slots, stores it in the shared static AccountSlot.slots and reveals
 * the bind section of PhoneUnderLoginFragment. The wx and qq rows are shown according to the flags
 * given at construction, and the third-party binds are then refreshed.
 */
package app.bravavio.ui;

import android.view.View;

import java.util.List;

import app.passport.model.AccountSlot;
import app.passport.util.ResponseListener;

public class DeviceListCallback implements ResponseListener {
    public final PhoneUnderLoginFragment fragment;
    public final boolean showPrimary;
    public final boolean showSecondary;

    @Override
    public void onSuccess(Object result) {
        List slots = (List) result;
        // A detached fragment, or a null or empty list, leaves both the static slots and the views
        // untouched.
        if (!fragment.isAdded()
                || slots == null || slots.isEmpty()) {
            return;
        }
        AccountSlot.slots = slots;
        // wxLine follows the same flag as wxLayout.
        fragment.wxLayout.setVisibility(showPrimary ? View.VISIBLE : View.GONE);
        fragment.wxLine.setVisibility(showPrimary ? View.VISIBLE : View.GONE);
        fragment.qqLayout.setVisibility(showSecondary ? View.VISIBLE : View.GONE);
        fragment.infoBindLayout.setVisibility(View.VISIBLE);
        fragment.refreshThirdPartyBinds();
    }

    @Override
    public void onFailed(Object error) {
    }

    public DeviceListCallback(PhoneUnderLoginFragment fragment, boolean showPrimary, boolean showSecondary) {
        this.fragment = fragment;
        this.showPrimary = showPrimary;
        this.showSecondary = showSecondary;
    }
}
