// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.util.XPermission.
// Asks for runtime permissions; the answer comes back through a headless fragment of the activity.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class XPermission {
    private static final String TAG = "XPermission";
    private final Context context;
    private final String[] permissions;
    private SimpleCallback simpleCallback;

    private XPermission(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static XPermission create(Context context, String... permissions) {
        return new XPermission(context, permissions);
    }

    public XPermission callback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public boolean isGranted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Calls onGranted when every permission is held; otherwise asks, then onGranted or onDenied. */
    public void request() {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (simpleCallback != null) {
                simpleCallback.onGranted();
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            if (simpleCallback != null) {
                simpleCallback.onDenied();
            }
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.asked = missing.toArray(new String[0]);
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    void onResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (simpleCallback != null) {
            if (granted) {
                simpleCallback.onGranted();
            } else {
                simpleCallback.onDenied();
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The headless fragment that asks and hears the answer. */
    public static class RequestFragment extends Fragment {
        XPermission owner;
        String[] asked;

        @Override
        public void onStart() {
            super.onStart();
            if (asked != null) {
                requestPermissions(asked, 1);
                asked = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (owner != null) {
                owner.onResult(grantResults);
                owner = null;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
