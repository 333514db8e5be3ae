/*
 * Adapts download Callback results onto a shared DownloadController. A success result is cast to
 * BravoLorBean and pushed through updateStatus. A failure sends an empty data object with result 0
 * to the controller's shareHandler, and only then does the base onFail run.
 */
package app.pingback;

import org.json.JSONObject;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.icommunication.Callback;

public class AppDownloadCallback extends Callback {
    public final DownloadController controller;

    public AppDownloadCallback(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object result) {
        BravoLorBean downloadBean = (BravoLorBean) result;
        controller.updateStatus(downloadBean);
    }

    @Override
    public void onFail(Object result) {
        JSONObject data = new JSONObject();
        this.controller.shareHandler.sendResult(this.controller.buildResult(data, 0), true);
        super.onFail(result);
    }

}
