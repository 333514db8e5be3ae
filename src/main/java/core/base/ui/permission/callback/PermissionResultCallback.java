package core.base.ui.permission.callback;

/**
 * Receives the answer to a runtime permission request an activity made for it; the activity
 * hands the result on once and then forgets the callback.
 */
public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
