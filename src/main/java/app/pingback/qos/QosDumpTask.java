/*
 * Runnable that logs one finished QosData window and then writes it through QosDataSource.
 * QosHandler runs it on TaskExecutor when it dumps.
 */
package app.pingback.qos;

import app.pingback.log.PingbackLogger;
import app.pingback.storage.QosDataSource;

public class QosDumpTask implements Runnable {

    public final QosData data;
    
    /**
     * The group argument is not kept. Only the data instance is stored.
     */
    public QosDumpTask(QosDataGroup qosGroup, QosData data) {
        this.data = data;
    }
    
    @Override
    public void run() {
        if (PingbackLogger.isEnabled()) {
            // The logged duration is endTime minus startTime. For example, a window stamped 5000
            // ms after its start logs "5000 ms".
            PingbackLogger.verbose("PingbackManager.QosMonitor", "Saving qos data for category: ", data.category,
                    "- total: ", data.total, ", delay: ", data.delay, ", instant: ", data.instant,
                    ", success: ", data.success, ", handled: ", data.handled, ", send: ", data.send,
                    ", request: ", data.request, ", fail: ", data.fail, ", retry: ", data.retry,
                    ", discard: ", data.discard, ", req_success: ", data.reqSuccess,
                    ", req_fail: ", data.reqFail, ", duration: ", data.endTime - data.startTime, " ms");
        }

        QosDataSource.getInstance().insertQosData(data);
    }
}
