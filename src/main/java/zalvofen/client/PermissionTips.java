/*
 * Shows a toast asking the user to turn on a permission in settings. Each method shows it only
 * when both flags passed in are false, so either flag being true suppresses the toast.
 */
package zalvofen.client;

import android.content.Context;

import app.lite.ui.PassportUtils;

public class PermissionTips {

    public void warnCameraPermission(Context context, boolean cameraGranted, boolean audioGranted) {
        if (!cameraGranted && !audioGranted) {
            PassportUtils.showToastText(context, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
        }
    }

    public void warnStorageePermission(Context context, boolean cameraGranted, boolean audioGranted) {
        if (!cameraGranted && !audioGranted) {
            PassportUtils.showToastText(context, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
        }
    }
}
