/*
 * Holds the state of a binding to a package-install service. The connection callback stores the
 * connected service and clears it on disconnect. When the service connects, any task set in
 * pendingTask runs once on that callback and is then cleared, so work queued before the bind
 * completes is carried out.
 */
package app.store.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import installer.service.PackageInstallService;

public class AppStoreServiceConnection {

    public final String TAG = AppStoreServiceConnection.class.getSimpleName();

    public Context context;
    public ServiceConnection connection;

    public PackageInstallService service;
    public Runnable pendingTask;

    public AppStoreServiceConnection(Context c) {
        this.context = c;
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                PackageInstallService installService;
                if (binder == null) {
                    installService = null;
                } else {
                    // A binder from this process returns its own object when that object
                    // implements PackageInstallService. Otherwise calls go through a Proxy2 that
                    // wraps the remote binder.
                    IInterface localInterface = binder.queryLocalInterface("com.bbk.appstore.openinterface.IServiceInterface");
                    installService = localInterface != null && localInterface instanceof PackageInstallService
                            ? (PackageInstallService) localInterface
                            : new PackageInstallService.Stub.Proxy2(binder);
                }
                service = installService;
                if (pendingTask != null) {
                    pendingTask.run();
                    pendingTask = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Code that reads service must expect it to become null at any time after a
                // disconnect.
                service = null;
            }
        };
    }
}
