package com.permission.helper;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Checks and asks for a runtime permission on behalf of an activity; the answer of a request
 * comes back through a small headless fragment the helper adds to the activity.
 */
public final class PermissionHelper {
    private static final String TAG = "permission_helper_fragment";
    private static final int REQUEST_CODE = 0x5e7;

    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A request for the permission; it is made when its callback is given. */
    public Request requestPermission(String permission) {
        return new Request(permission);
    }

    public final class Request {
        private final String permission;

        Request(String permission) {
            this.permission = permission;
        }

        /** Asks for the permission (answering at once when it is held) and reports the grant. */
        public void withCallback(Function1<? super Boolean, Unit> callback) {
            if (hasPermission(permission)) {
                callback.invoke(Boolean.TRUE);
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.callback = callback;
            fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    /** Receives the answer of the permission request. */
    public static final class ResultFragment extends Fragment {
        Function1<? super Boolean, Unit> callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Function1<? super Boolean, Unit> pending = callback;
            callback = null;
            pending.invoke(granted);
        }
    }
}
