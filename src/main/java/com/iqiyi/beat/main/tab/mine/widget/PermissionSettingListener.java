/*
 * On a click, sends the user to a settings or security screen chosen by the API level, the ROM
 * version-name property and the device manufacturer. onClick runs these checks in a fixed order.
 * Each branch builds its own Intent, adding FLAG_ACTIVITY_NEW_TASK where it is set, and starts it
 * on the stored context. Several branches first ask AppUtils whether the intent can be handled and
 * return quietly if it cannot. Devices that no earlier branch claims end in
 * AppUtils.openSecurityCenter.
 */
package com.iqiyi.beat.main.tab.mine.widget;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

/** Opens the vendor-specific permission screen for this app. */
public final class PermissionSettingListener implements View.OnClickListener {
  public final Context context;

  public PermissionSettingListener(Context context) {
    this.context = context;
  }

  /**
   * The clicked view is not used; only the context given at construction decides what starts.
   */
  @Override  public final void onClick(View it) {
    final Context context = this.context;
    int mOSVersion = Build.VERSION.SDK_INT;
    // Default editor class for ROM versions 8 and 9 on API 23 and above; the branch for versions 6
    // and 7 there overwrites it, and the pre-23 branches name their classes directly.
    String editorActivity = "com.miui.permcenter.permissions.PermissionsEditorActivity";
    // Below API 23 the checks run in this order: ROM property, isMeizuFlyme, manufacturer strings,
    // isOppoDevice. The first match decides and returns.
    if (mOSVersion < 23) {
      String rom = AppUtils.getSystemProperty("ro.miui.ui.version.name");
      // A non-empty version-name property selects the ROM branches below, and every one of them
      // returns, even for versions outside 5 to 8.
      if (!TextUtils.isEmpty(rom)) {
        int miuiVersion = AppUtils.getMiuiVersion();
        // Version 5 opens the standard app-details screen for this package.
        if (miuiVersion == 5) {
          String packageName = context.getPackageName();
          Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.setData(Uri.fromParts("package", packageName, null));
          // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
          // Activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (AppUtils.canHandleIntent(intent, context)) {
            context.startActivity(intent);
          }
          return;
        }
        // Versions 6 and 7 open AppPermissionsEditorActivity in the security center and start
        // nothing if it cannot be resolved.
        if (miuiVersion == 6 || miuiVersion == 7) {
          Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
          intent.setClassName("com.miui.securitycenter",
              "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
          intent.putExtra("extra_pkgname", context.getPackageName());
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (AppUtils.canHandleIntent(intent, context)) {
            context.startActivity(intent);
          }
          return;
        }
        if (miuiVersion == 8) {
          Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
          intent.setClassName("com.miui.securitycenter",
              "com.miui.permcenter.permissions.PermissionsEditorActivity");
          intent.putExtra("extra_pkgname", context.getPackageName());
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Version 8 first tries the explicit PermissionsEditorActivity, then any activity of
          // that package for the same action; if neither resolves, nothing starts.
          if (!AppUtils.canHandleIntent(intent, context)) {
            // fall back to any activity of the security center handling the action
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setPackage("com.miui.securitycenter");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!AppUtils.canHandleIntent(intent, context)) {
              return;
            }
          }
          context.startActivity(intent);
          return;
        }
        // Below API 23, any other ROM version starts nothing.
        return;
      }
      if (AppUtils.isMeizuFlyme()) {
        AppUtils.openMeizuSecurity(context);
        return;
      }
      String manufacturer = Build.MANUFACTURER;
      // The match is case-sensitive, so only the upper-case manufacturer string takes this branch.
      if (manufacturer.contains("HUAWEI")) {
        Exception e;
        try {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setComponent(new ComponentName("com.huawei.systemmanager",
              "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
          // The first component is kept only when getEmuiVersion returns exactly 3.1; any other
          // value swaps in the notification management activity.
          if (AppUtils.getEmuiVersion() != 3.1D) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
          }

          context.startActivity(intent);
          return;
        } catch (SecurityException securityException) {
          e = securityException;
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setComponent(new ComponentName("com.huawei.systemmanager",
              "com.huawei.permissionmanager.ui.MainActivity"));
          context.startActivity(intent);
        } catch (ActivityNotFoundException notFoundException) {
          e = notFoundException;
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setComponent(new ComponentName("com.Android.settings",
              "com.android.settings.permission.TabItem"));
          context.startActivity(intent);
        } catch (Exception exception) {
          e = exception;
          Toast.makeText(context, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
        }
        Log.getStackTraceString(e);
        return;
      }
      // Either marker in the manufacturer string selects this branch.
      boolean isQiKu = manufacturer.contains("QiKU") || manufacturer.contains("360");
      if (isQiKu) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
            "com.android.settings.Settings$OverlaySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the overlay settings screen first, then the security app's entry activity; if
        // neither has a handler, it returns without starting anything.
        if (!AppUtils.hasIntentHandler(intent, context)) {
          intent.setClassName("com.qihoo360.mobilesafe",
              "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
          if (!AppUtils.hasIntentHandler(intent, context)) {
            return;
          }
        }
        context.startActivity(intent);
        return;
      }
      if (AppUtils.isOppoDevice()) {
        // A failure to start the floating-window list is caught, and the click does nothing more.
        try {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setComponent(new ComponentName("com.coloros.safecenter",
              "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
          context.startActivity(intent);
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
        return;
      }
    } else {
      // From API 23 on, isMeizuFlyme is checked first; isOppoDevice and the manufacturer names
      // then decide whether the ROM branch runs.
      if (AppUtils.isMeizuFlyme()) {
        AppUtils.openMeizuSecurity(context);
        return;
      }
      if (!AppUtils.isOppoDevice()) {
        String manufacturer1 = Build.MANUFACTURER;
        boolean isVIVO =
            manufacturer1.contains("vivo") || manufacturer1.contains("VIVO") ? true : false;
        // Devices matching isOppoDevice, "vivo" in either case, "HUAWEI" or "samsung" skip this
        // block and fall through to openSecurityCenter.
        if (!isVIVO && !manufacturer1.contains("HUAWEI") && !manufacturer1.contains("samsung")) {
          String rom1 = AppUtils.getSystemProperty("ro.miui.ui.version.name");
          if (!TextUtils.isEmpty(rom1)) {
            Intent intent;
            int miuiVersion = AppUtils.getMiuiVersion();
            // For example, a package named p gives the URI "package:p" for the app-details screen.
            if (5 == miuiVersion) {
              StringBuilder sb = new StringBuilder();
              sb.append("package:");
              Uri uri = Uri.parse(sb.append(context.getApplicationInfo().packageName).toString());
              intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            } else {
              // Versions 8 and 9 keep the default PermissionsEditorActivity, 6 and 7 switch to
              // AppPermissionsEditorActivity, and any other version opens the system settings.
              if (6 != miuiVersion && 7 != miuiVersion) {
                if (8 != miuiVersion && 9 != miuiVersion) {
                  AppUtils.openSystemSettings(context);
                  return;
                }

                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
              } else {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                editorActivity = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
              }
              intent.setClassName("com.miui.securitycenter", editorActivity);
              intent.putExtra("extra_pkgname", context.getPackageName());
            }

            context.startActivity(intent);
            return;
          }
          // On these devices a blank ROM property opens the system settings.
          AppUtils.openSystemSettings(context);
          return;
        }
      }
    }
    // Reached below API 23 when no check matched, and from API 23 for the Oppo, vivo, HUAWEI and
    // samsung devices that isMeizuFlyme did not claim.
    AppUtils.openSecurityCenter(context);
  }
}
