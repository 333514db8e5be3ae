/*
 * Asks the connected install service to install a package described by a JSON string, unless the
 * package is already on the device. It reads the service and context from the shared
 * AppStoreServiceConnection, so it has to run after the service has connected. Run before that, it
 * returns without doing anything. As the connector's pendingTask, it would run right after service
 * is set.
 */
package app.store.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.baselib.vivoinstaller.PackageData;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageInstallTask implements Runnable {

    public final AppStoreServiceConnection connector;
    public final String packageJson;

    public PackageInstallTask(AppStoreServiceConnection connector, String packageJson) {
        this.connector = connector;
        this.packageJson = packageJson;
    }

    @Override
    public void run() {
        AppStoreServiceConnection connector = this.connector;
        // With no service yet the task simply ends and is not kept for a later retry.
        if (connector.service == null) {
            return;
        }
        String packageJson = this.packageJson;
        Objects.requireNonNull(connector);
        PackageData data;
        try {
            // Every key is required. A missing key or a wrong type throws JSONException, for
            // example a JSON without package_version_name, and the task then stops without
            // installing.
            JSONObject json = new JSONObject(packageJson);
            data = new PackageData();
            data.downloadUrl = json.getString("download_url");
            data.iconUrl = json.getString("icon_url");
            data.title = json.getString("package_title");
            data.packageName = json.getString("package_name");
            data.totalSize = json.getInt("total_size");
            data.dataId = json.getInt("package_id");
            data.versionCode = json.getInt("package_version");
            data.versionName = json.getString("package_version_name");
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            return;
        }
        Context context = connector.context;
        String packageName = data.packageName;
        Objects.requireNonNull(connector);
        boolean installed = false;
        // With no context or an empty package name the check is skipped and installed stays false,
        // so installation goes ahead.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // NameNotFoundException means the package is absent, which leaves installed false.
                installed = context.getPackageManager().getPackageInfo(packageName, 0) != null;
            } catch (PackageManager.NameNotFoundException ce) {
            }
        }
        if (installed) {
            return;
        }

        this.connector.service.uninstallPackage(data);
        this.connector.service.installPackage(data);
    }
}
