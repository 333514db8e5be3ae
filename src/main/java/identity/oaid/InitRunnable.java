/*
 * Wraps the service's identifier request so it can run on whichever thread or executor this task
 * is handed to.
 */
package identity.oaid;

import org.velreren.video.util.oaid.OaidService;

public class InitRunnable implements Runnable {
    public final OaidService service;

    public InitRunnable(OaidService service) {
        this.service = service;
    }

    public void run() {
        this.service.oaidSdk.requestOaid();
    }
}
