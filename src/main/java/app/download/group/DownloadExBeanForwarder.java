/*
 * Receives FileDownloadExBean messages as a download-core callback stub and hands each one
 * unchanged to the CallbackDispatcher singleton's dispatch method.
 */
package app.download.group;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.download.ipc.aidl.DownloadCoreCallback;
import app.module.download.file.core.agent.FileDownloadAgent;

public class DownloadExBeanForwarder extends DownloadCoreCallback.DownloadCoreCallbackStub {
    public DownloadExBeanForwarder(FileDownloadAgent owner) {
    }

    @Override
    public void onDownloadMessage(FileDownloadExBean exBean) {
        CallbackDispatcher.getInstance().dispatch(exBean);
    }
}
