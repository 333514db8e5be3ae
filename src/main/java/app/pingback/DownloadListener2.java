/*
 * Receives download updates through the IBravoLorCallback stub and forwards each bean unchanged to
 * the controller's updateStatus, which filters it and builds the JSON report.
 */
package app.pingback;

import org.velreren.video.module.bravolor.exbean.BravoLorBean;

import app.bravolor.IBravoLorCallback;

public class DownloadListener2 extends IBravoLorCallback.Stub {
    public final DownloadController controller;

    public DownloadListener2(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onBravoLor(final BravoLorBean downloadBean) {
        this.controller.updateStatus(downloadBean);
    }
}
