/*
 * Positive-button handler for the shortcut permission prompt: it reports the
 * "desktop_authority_yes" event, then tries to open the phone maker's own app-permission screen
 * for this app, chosen by Build.MANUFACTURER, and otherwise opens PermissionSettingsHelper's
 * fallback page. Most branches build an explicit intent and launch it only if
 * DeviceUtils.canResolveIntent accepts it; Coolpad and OPPO go through openPermissionPage, and
 * vivo tries that first. Afterwards it records in preferences that the prompt was handled, which
 * PinnedShortcutTask reads, and dismisses the dialog, which fires AuthorityDismissListener to
 * close the share panel.
 */
package app.share.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.share2.ShareHelper;
import app.share.util.PermissionSettingsHelper;
import device.info.DeviceUtil;

public class AuthorityGrantListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
            ShareHelper.reportShareEvent("", "desktop_authority_yes", "", "20", "");
            // The helper supplies the context that starts every screen, the package name passed to
            // most vendor screens, and the fallback page.
            PermissionSettingsHelper permissionSettingsHelper = new PermissionSettingsHelper(activity);
            String nameF = Build.MANUFACTURER;
            // A String switch compares with equals, so matching is exact and case-sensitive: a
            // value such as "xiaomi" or "Huawei" does not match its case and goes to default.
            switch (nameF) {
                case "Xiaomi":
                    String rom = null;
                    BufferedReader bufferedReader = null;
                    try {
                        // Reads the MIUI version name by running getprop in a child process and
                        // taking the first line of its output.
                        Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                        bufferedReader = new BufferedReader(
                                new InputStreamReader(p.getInputStream()), 1024);
                        String line = bufferedReader.readLine();
                        bufferedReader.close();
                        // No output makes readLine return null, and an IOException skips this
                        // assignment; either way rom stays null and the fallback page is used.
                        rom = line;
                    } catch (IOException e) {
                        //ignore
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                //ignore
                            }
                        }
                    }
                    Intent localIntent = new Intent();
                    // V6 and V7 use one editor activity, V8 and V9 another; both get the same
                    // action and the package name in "extra_pkgname".
                    if ("V6".equals(rom) || "V7".equals(rom)) {
                        localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                        localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        localIntent.putExtra("extra_pkgname", permissionSettingsHelper.packageName);
                    } else if ("V8".equals(rom) || "V9".equals(rom)) {
                        localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                        localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        localIntent.putExtra("extra_pkgname", permissionSettingsHelper.packageName);
                    } else {
                        // Any other version, or a null rom, opens the fallback page and breaks out
                        // before the startActivity below, since localIntent then has no target.
                        permissionSettingsHelper.openFallbackPage();
                        break;
                    }
                    permissionSettingsHelper.context.startActivity(localIntent);
                    break;
                case "Coolpad":
                    permissionSettingsHelper.openPermissionPage("com.yulong.android.security:remote");
                    break;
                case "Meizu":
                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("packageName", permissionSettingsHelper.packageName);
                    // Launches only when the Meizu security action resolves on this device;
                    // otherwise the fallback page is shown.
                    if (DeviceUtils.canResolveIntent(permissionSettingsHelper.context, intent)) {
                        permissionSettingsHelper.context.startActivity(intent);
                    } else {
                        permissionSettingsHelper.openFallbackPage();
                    }
                    break;
                case "HUAWEI":
                    Intent intentH = new Intent(permissionSettingsHelper.packageName);
                    // Only the Huawei branch adds FLAG_ACTIVITY_NEW_TASK; the explicit component
                    // below decides which screen opens.
                    intentH.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                    intentH.setComponent(componentName);
                    if (DeviceUtils.canResolveIntent(permissionSettingsHelper.context, intentH)) {
                        permissionSettingsHelper.context.startActivity(intentH);
                    } else {
                        permissionSettingsHelper.openFallbackPage();
                    }
                    break;
                case "vivo":
                    // openPermissionPage is tried first; when it returns true the vivo-specific
                    // intents below are skipped.
                    if (permissionSettingsHelper.openPermissionPage("com.bairenkeji.icaller")) {
                        break;
                    }
                    Intent intentV = new Intent();
                    // Model matching uses contains: "vivo Y85" and "vivo Y53L" pick the tab screen
                    // with tabId "1", while "vivo Y85A" contains "Y85A" and picks the detail
                    // screen.
                    if ((DeviceUtil.getDeviceModel().contains("Y85") && !DeviceUtil.getDeviceModel().contains("Y85A"))
                            || DeviceUtil.getDeviceModel().contains("vivo Y53L")) {
                        intentV.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                        intentV.putExtra("packagename", permissionSettingsHelper.context.getPackageName());
                        intentV.putExtra("tabId", "1");
                    } else {
                        intentV.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                        intentV.setAction("secure.intent.action.softPermissionDetail");
                        intentV.putExtra("packagename", permissionSettingsHelper.context.getPackageName());
                    }
                    // Either vivo intent is launched only if it resolves; otherwise the fallback
                    // page opens.
                    if (DeviceUtils.canResolveIntent(permissionSettingsHelper.context, intentV)) {
                        permissionSettingsHelper.context.startActivity(intentV);
                    } else {
                        permissionSettingsHelper.openFallbackPage();
                    }
                    break;
                case "OPPO":
                    permissionSettingsHelper.openPermissionPage("com.coloros.safecenter");
                    break;
                case "LG":
                    // LG and Sony follow the Huawei pattern: an explicit settings component,
                    // launched only if it resolves, else the fallback page.
                    Intent intentL = new Intent(permissionSettingsHelper.packageName);
                    final ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                    intentL.setComponent(comp);
                    if (DeviceUtils.canResolveIntent(permissionSettingsHelper.context, intentL)) {
                        permissionSettingsHelper.context.startActivity(intentL);
                    } else {
                        permissionSettingsHelper.openFallbackPage();
                    }
                    break;
                case "Sony":
                    Intent intentS = new Intent(permissionSettingsHelper.packageName);
                    final ComponentName compS = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
                    intentS.setComponent(compS);
                    if (DeviceUtils.canResolveIntent(permissionSettingsHelper.context, intentS)) {
                        permissionSettingsHelper.context.startActivity(intentS);
                    } else {
                        permissionSettingsHelper.openFallbackPage();
                    }
                    break;
                case "samsung":
                    // Samsung gets no vendor screen and goes straight to the fallback page, as
                    // does any manufacturer not listed.
                    permissionSettingsHelper.openFallbackPage();
                    break;
                default:
                    permissionSettingsHelper.openFallbackPage();
                    break;
            }
            // Only the grant path sets this flag; the deny button leaves it unset, so
            // PinnedShortcutTask shows the prompt again the next time a shortcut is found
            // unpinned.
            PassportUtils.putBooleanPreference(activity, "has_show_authority_dialog", true, false);
            // Dismissing last fires AuthorityDismissListener, which closes the share panel after
            // the settings screen has been started.
            dialog.dismiss();
    }

    public AuthorityGrantListener(ShortcutShareHandler owner, Activity activity) {
        this.activity = activity;
    }
}
