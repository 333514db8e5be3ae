/*
 * Ends the OaidService connection a while after the callback delivered data; OaidServiceConnection
 * posts it to the main thread.
 */
package identity.oaid;

import android.content.Intent;

import org.velreren.video.util.oaid.OaidService;

public class UnbindTask implements Runnable {
    public final OaidManager.OaidServiceConnection connection;

    public UnbindTask(OaidManager.OaidServiceConnection connection) {
        this.connection = connection;
    }

    public void run() {
        // Skips the unbind when the service has already died or disconnected; an unbind that still
        // fails is only logged.
        if (connection.getManager().isServiceBound()) {
            Intent intent = new Intent(connection.context, OaidService.class);
            intent.setPackage(connection.context.getPackageName());

            try {
                connection.context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
