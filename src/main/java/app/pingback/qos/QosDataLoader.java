/*
 * Merges every stored QoS record into one record per category, then either stores the merged
 * records again or reports each one as a pingback. The run method reads all records from the
 * QosDataSource singleton and folds each into a per-category combined record. It deletes each
 * stored record once it has been folded. When no global config is available, it writes the
 * combined records back so a later run merges them again. Otherwise it builds and sends one
 * pingback per category, filled with device and config fields and the merged counters.
 */
package app.pingback.qos;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.context2.ParameterDelegate;
import app.deviceid.DeviceIdManager;
import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.pingback.manager.PingbackProperties;
import app.pingback.net.NetworkTypeUtils;
import app.pingback.storage.QosDataSource;
import app.pingback3.PingbackGlobal;
import pingback.device.DeviceInfo;

public class QosDataLoader implements Runnable {

    // The monitor is not needed to load and deliver the stored data.
    public QosDataLoader(QosMonitor monitor) {}

    /**
     * Runs start to finish on the calling thread. Nothing is kept between runs except what is
     * written back to the data source.
     */
    @Override
    public void run() {
        QosDataSource qosDataSource = QosDataSource.getInstance();
        List<QosData> qosDataList = qosDataSource.getAllQosData();
        // Returns early when nothing is stored, so no pingback is built.
        if (qosDataList == null || qosDataList.isEmpty()) {
            return;
        }
        // Keyed by category; a null category is a valid HashMap key and gets its own combined
        // record.
        HashMap<String, QosData> qosDataMap = new HashMap<>(3);
        for (QosData qosData : qosDataList) {
            String category = qosData.category;
            QosData qosDataCombined = qosDataMap.get(category);
            if (qosDataCombined == null) {
                qosDataCombined = new QosData();
                qosDataCombined.category = category;
                qosDataMap.put(category, qosDataCombined);
            }
            //Can not be null actually
            if (qosDataCombined != null) {
                // A record whose category differs from its combined record is only logged and not
                // merged, but it is still deleted below.
                if (!TextUtils.equals(qosDataCombined.category, qosData.category)) {
                    PingbackLogger.error("PingbackQosData", "category not match! ", qosDataCombined.category, " vs ", qosData.category);
                } else {
                    // Keeps the earliest positive start time; an unset (<= 0) combined value takes
                    // the record's value as is. Example: 0 then 1200 gives 1200, then 900 gives
                    // 900, then 0 leaves 900.
                    if (qosDataCombined.startTime <= 0) {
                        qosDataCombined.startTime = qosData.startTime;
                    } else if (qosData.startTime > 0) {
                        qosDataCombined.startTime = qosDataCombined.startTime > qosData.startTime ? qosData.startTime : qosDataCombined.startTime;
                    }
                    // Keeps the latest positive end time the same way. Example: 500 then 800 gives
                    // 800, and a later 0 leaves 800.
                    if (qosDataCombined.endTime <= 0) {
                        qosDataCombined.endTime = qosData.endTime;
                    } else if (qosData.endTime > 0) {
                        qosDataCombined.endTime = qosDataCombined.endTime < qosData.endTime ? qosData.endTime : qosDataCombined.endTime;
                    }
                    // Plain counters are summed across every record of the category.
                    qosDataCombined.total += qosData.total;
                    qosDataCombined.delay += qosData.delay;
                    qosDataCombined.instant += qosData.instant;
                    qosDataCombined.success += qosData.success;
                    qosDataCombined.handled += qosData.handled;
                    qosDataCombined.send += qosData.send;
                    qosDataCombined.request += qosData.request;
                    qosDataCombined.fail += qosData.fail;
                    qosDataCombined.discard += qosData.discard;
                    qosDataCombined.retry += qosData.retry;
                    qosDataCombined.reqSuccess += qosData.reqSuccess;
                    qosDataCombined.reqFail += qosData.reqFail;

                    qosDataCombined.compressTimeTotal += qosData.compressTimeTotal;

                    // initCount and cmTime keep the largest value seen, not a sum.
                    if (qosDataCombined.initCount < qosData.initCount) {
                        qosDataCombined.initCount = qosData.initCount;
                    }

                    if (qosDataCombined.cmTime < qosData.cmTime) {
                        qosDataCombined.cmTime = qosData.cmTime;
                    }

                    // cmRatio keeps the smallest value seen.
                    if (qosDataCombined.cmRatio > qosData.cmRatio) {
                        qosDataCombined.cmRatio = qosData.cmRatio;
                    }

                    qosDataCombined.compressCount += qosData.compressCount;
                    qosDataCombined.oSize += qosData.oSize;
                    qosDataCombined.cSize += qosData.cSize;

                    qosDataCombined.asTime += qosData.asTime;
                    qosDataCombined.asCount += qosData.asCount;
                    qosDataCombined.asTimeR += qosData.asTimeR;
                    qosDataCombined.asCountR += qosData.asCountR;
                }
            }

            // Deleting each record as it is merged means the merged totals exist only in memory
            // until they are inserted again or sent below.
            qosDataSource.deleteQosData(qosData);
        }
        if (!qosDataMap.isEmpty()) {
            // Without a config the combined records are stored again after averaging, and the next
            // run merges them with any newer records.
            if (PingbackGlobal.getDefault().getConfig() == null) {
                PingbackLogger.warn("PingbackManager.QosMonitor", "Qos Data not delivering");
                for (QosData qosDataCombined : qosDataMap.values()) {
                    qosDataCombined.computeAverages();
                    qosDataSource.insertQosData(qosDataCombined);
                }
                return;
            }

            // Each category produces exactly one pingback, sent independently of the others.
            for (QosData qosDataCombined : qosDataMap.values()) {
                qosDataCombined.computeAverages();
                Pingback pingback = Pingback.obtain(0);
                pingback.setDelay(5000);
                pingback.url = "http://pingback.example/qos";
                pingback.method = 1;
                pingback.addDefaultParams = false;
                // One timestamp serves as both rn and stime, so the two parameters always match
                // within a pingback.
                String strCurTime = String.valueOf(System.currentTimeMillis());
                pingback.addParam("rn", strCurTime);
                pingback.addParam("p1", "7_72_722");
                pingback.addParam("stime", strCurTime);
                pingback.addParam("ct", "pbsdkmtris");


                pingback.addParam("t", "11");
                // Device and config parameters are added only when both a context and a config
                // exist. Otherwise the gap is logged and the pingback is still sent without them.
                Context context = PingbackManager.context;
                if (context == null) {
                    PingbackLogger.error("ERROR", "PingbackContextHolder has a NULL Context");
                } else {
                    // Config is read again here rather than reusing the earlier check, so the null
                    // case is handled a second time.
                    ParameterDelegate paramDelegate = PingbackGlobal.getDefault().getConfig();
                    if (paramDelegate == null) {
                        PingbackLogger.error("ERROR", "ParameterDelegate is Null");
                    } else {
                        pingback.addParam("pkg_p1", paramDelegate.getP1());
                        pingback.addParam("v", paramDelegate.getVersion());
                        pingback.addParam("dfp", paramDelegate.getDfp());
                        pingback.addParam("de", paramDelegate.getDe());
                        pingback.addParam("pu", paramDelegate.getPu());
                        pingback.addParam("u", paramDelegate.getU());
                        pingback.addParam("model", DeviceInfo.getDeviceModel());
                        pingback.addParam("osv", Build.VERSION.RELEASE);
                        pingback.addParam("ntwk", NetworkTypeUtils.getNetworkType(context));
                        pingback.addParam("iqid", DeviceIdManager.getIqid(context));
                        pingback.addParam("biqid", DeviceIdManager.getDeviceId(context));
                    }
                }
                // The package name is cached in PingbackManager.stringCache on the first lookup.
                // "NA" is used but not cached when there is no context, so a later run can still
                // fill the cache.
                String pkgName = TextUtils.isEmpty(PingbackManager.stringCache) ?
                        (PingbackManager.context == null ? "NA" : (PingbackManager.stringCache = PingbackManager.context.getPackageName())) : PingbackManager.stringCache;
                pingback.addParam("pkg_name", pkgName);
                pingback.addParam("start_time", String.valueOf(qosDataCombined.startTime));
                pingback.addParam("end_time", String.valueOf(qosDataCombined.endTime));
                pingback.addParam("category", qosDataCombined.category);
                pingback.addParam("total", String.valueOf(qosDataCombined.total));
                pingback.addParam("instant", String.valueOf(qosDataCombined.instant));
                pingback.addParam("delay", String.valueOf(qosDataCombined.delay));
                pingback.addParam("handled", String.valueOf(qosDataCombined.handled));
                pingback.addParam("send", String.valueOf(qosDataCombined.send));
                pingback.addParam("request", String.valueOf(qosDataCombined.request));
                pingback.addParam("success", String.valueOf(qosDataCombined.success));
                pingback.addParam("fail", String.valueOf(qosDataCombined.fail));
                pingback.addParam("retry", String.valueOf(qosDataCombined.retry));
                // init_cnt, cm_time and cm_ratio report the max or min kept during merging, not
                // totals.
                pingback.addParam("init_cnt", String.valueOf(qosDataCombined.initCount));
                pingback.addParam("req_success", String.valueOf(qosDataCombined.reqSuccess));
                pingback.addParam("req_fail", String.valueOf(qosDataCombined.reqFail));
                pingback.addParam("discard", String.valueOf(qosDataCombined.discard));

                pingback.addParam("cm_time", String.valueOf(qosDataCombined.cmTime));
                pingback.addParam("cm_ratio", String.valueOf(qosDataCombined.cmRatio));
                // Averaged fields are read only after computeAverages has run on this combined
                // record.
                pingback.addParam("c_time", String.valueOf(qosDataCombined.compressTimeAvg));
                pingback.addParam("o_size", String.valueOf(qosDataCombined.oSize));
                pingback.addParam("c_size", String.valueOf(qosDataCombined.cSize));

                pingback.addParam("aas_time", String.valueOf(qosDataCombined.asTimeAvg));
                pingback.addParam("aas_time_r", String.valueOf(qosDataCombined.asTimeRAvg));
                pingback.addParam("sdk_v", PingbackProperties.sdkVersion);
                pingback.send();
            }
        }
    }
}
