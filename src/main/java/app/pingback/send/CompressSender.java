/*
 * Builds one compressed POST body from a batch of pingbacks. Each pingback's URL parameters and
 * params are merged into one map. Keys present in every map with the same value go once into "cm".
 * Each map's remaining keys go as one object in the "cu" array, and the number of maps goes in
 * "cnt". A one-pingback batch uses the parent's sending; a batch with no shared key uses doSend.
 * Before posting, a size estimate and timing are sent to the QoS handler when monitoring is
 * enabled.
 */
package app.pingback.send;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;

import app.pingback.log.PingbackLogger;
import app.pingback.qos.QosMonitor;
import app.pingback.qos.QosHandler;

/**
 * POST 压缩版，处理过程：
 *
 * 本批次的数据，收集公共字段：1，2，3，4，5
 *
 * U1: 公共字段：1，2，3，，，，，，a,b,c,d
 * U2: 公共字段：1，2，3，，，，，，a,b,c,d
 * U3: 公共字段：1，2，3，  5，，，，，a,b,c,d
 *                            //New
 *                            ↓
 * 压缩后：
 * PB: {公共字段(1,2,3),unPbs[{U1},{U2},{U3}],pbCount:3}
 */
public class CompressSender extends PingbackPostRequest {
    /**
     * Byte length of the body skeleton with empty "cm", no "cu" content and an empty "cnt" value;
     * the size estimate adds the variable parts to it.
     */
    public final static int baseLength = "{\"cm\":{},\"cu\":,\"cnt\":\"\"}".getBytes().length;
    public final static int separatorLength = ",".getBytes().length;

    public final static int emptyObjectLength = "{}".getBytes().length;
    public final static int emptyArrayLength = "[]".getBytes().length;

    public CompressSender(Pingback pingback) {
        super(pingback);
    }

    @Override
    public void sendInBatches(List<Pingback> pingbacks, PingbackCallback callback) {
        final long costBegin = System.nanoTime();
        int size = pingbacks.size();
        // if pingback count is one. use super send directly. no compression
        if (size == 1) {
            super.sendInBatches(pingbacks, callback);
            return;
        }
        Set<String> intersectionSet = new HashSet<>();
        List<Map<String, String>> intersectionList = new ArrayList<>(size);
        // first round, collect common keys

        for (Pingback pingback : pingbacks) {
            // The URL parameters are copied first and params are put over them, so params wins on
            // a shared key. Null pingbacks and those without URL parameters are skipped in this
            // merge.
            Map<String, String> map = null;
            if (pingback != null) {
                pingback.parseUrl();
                if (pingback.urlParams != null) {
                    pingback.parseUrl();
                    map = new HashMap<>(pingback.urlParams);
                    pingback.ensureParams();
                    map.putAll(pingback.params);
                }
            }
            if (map == null || map.isEmpty()) {
                continue;
            }
            // The first map seeds the key set and each later one narrows it: keys {a,b,c} then
            // {a,b,d} leave {a,b}.
            if (intersectionList.isEmpty()) {
                intersectionSet.addAll(map.keySet());
            } else {
                // 把两个set的交集存进intersectionSet中。
                intersectionSet.retainAll(map.keySet());
            }
            intersectionList.add(map);
        }
        // With no key common to all maps there is nothing to factor out.
        if (intersectionSet.isEmpty() || intersectionList.isEmpty()) {
            // no need to compress, single pingback sending.
            doSend(callback);
            return;
        }
        // second round, compute intersection
        Map<String, String> intersectionMap;
        int listSize = intersectionList.size();
        int setSize = intersectionSet.size();
        intersectionMap = new HashMap<>(setSize);
        // 迭代一遍，找处理相交的set
        for (int i = 0; i < listSize; i++) {
            // Second round keeps only keys whose value is identical in every map, with null
            // counted as "". If key a is "1" in U1 and "2" in U2, a is removed from both the set
            // and the map, and later maps skip it.
            for (Map.Entry<String, String> entry : intersectionList.get(i).entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (intersectionSet.contains(key)) {
                    String existedValue = intersectionMap.get(key);
                    if (existedValue == null) {
                        // put value only if not exist
                        intersectionMap.put(key, value);
                    } else if (!existedValue.equals(value)) {
                        // remove intersection if this element's value is different from any other element.
                        intersectionSet.remove(key);
                        intersectionMap.remove(key);
                    }
                }
            }
        }
        StringBuilder pbBuilder = new StringBuilder("{\"").append("cm").append("\":");
        // here encode the intersection map
        String encMap;
        JSONStringer intersection = encodeMap(intersectionMap);
        encMap = (intersection == null ? "{}" : intersection.toString());
        pbBuilder.append(encMap).append(",");
        // Cost of the common object without its braces: {"a":"1"} is 9 bytes, so 7.
        int commonParamsCost = byteLength(encMap) - (emptyObjectLength);

        // ----- unique parts
        pbBuilder.append("\"").append("cu").append("\":[");

        int maxParamsCost = 0;
        // remove intercommon
        for (int i = 0; i < listSize; i++) {
            Map<String, String> map = intersectionList.get(i);
            // Shared keys are removed from each merged map, which are copies, so the pingbacks'
            // own parameters are untouched.
            map.keySet().removeAll(intersectionMap.keySet());
            String encodedUnPb;
            // A map left empty, or one that fails to encode, is written as "{}" so "cu" keeps one
            // entry per map.
            if (map.isEmpty() || (intersection = encodeMap(map)) == null) {
                encodedUnPb = "{}";
            } else {
                encodedUnPb = intersection.toString();
            }
            pbBuilder.append(encodedUnPb)
                    .append(",");
            // maxParamsCost sums every unique object plus one separator each; the extra trailing
            // separator is subtracted after the loop.
            int unPbCost = byteLength(encodedUnPb);
            maxParamsCost += unPbCost;
            maxParamsCost += separatorLength;
        }
        // i < listSize => ... additional one "separatorLength"
        maxParamsCost -= separatorLength;

        //last pack params：[{...},{},]
        pbBuilder.deleteCharAt(pbBuilder.length() - 1).append("],");
        // "cnt" holds the number of merged maps as a string, which is smaller than the batch size
        // if pingbacks were skipped.
        pbBuilder.append("\"").append("cnt").append("\":\"").append(listSize).append("\"").append("}");

        String finalCommand = pbBuilder.toString();

        final long costEnd = System.nanoTime();

        // byte length of pb data
        final int compressedLength = baseLength + maxParamsCost + emptyArrayLength + commonParamsCost
                + byteLength(String.valueOf(listSize));
        // The uncompressed estimate counts the common parameters once per map. With 3 maps, common
        // cost 7 and unique parts of 9 bytes each, maxParamsCost is 29 and this gives 29 + 2 + (7
        // + 1) * 3 = 55.
        final int originalLength =
                // unpb params total length
                maxParamsCost
                        + emptyArrayLength
                        // common params total length
                        + (commonParamsCost + separatorLength) * listSize;
        // The ratio is compressed / original scaled by 100,000, so a body half the estimated size
        // gives 50000.
        final int ratio = (int) ((compressedLength * 100L) * 1000 / originalLength);
        // add qos log
        QosMonitor monitor = QosMonitor.getInstance();
        // Elapsed time in microseconds, covering the merge and encoding but not the post.
        final int cost = (int) ((costEnd - costBegin) / 1000);
        if (monitor.enabled) {
            Handler handler = QosMonitor.handler;
            // A pooled record is reused when available; otherwise a new one is built with the same
            // values.
            QosHandler.ConversionResultEntry record = QosHandler.ConversionResultEntry.POOL.acquire();
            if (record == null) {
                record = new QosHandler.ConversionResultEntry(listSize, originalLength, compressedLength, cost, ratio);
            } else {
                record.sampleCount = listSize;
                record.originalSize = originalLength;
                record.compressedSize = compressedLength;
                record.costTime = cost;
                record.ratio = ratio;
            }
            handler.sendMessage(handler.obtainMessage(4, record));
        }
        // The whole original list is posted with the compressed body as its payload.
        postBatch(pingbacks, callback, finalCommand, false);
    }

    /**
     * Counts bytes in the platform default charset, not characters.
     */
    public static int byteLength(String string) {
        return string.getBytes().length;
    }

    /**
     * Writes each entry as a key with its value passed through encodeValue, with null values
     * written as "". Errors are logged and not rethrown, and callers use "{}" when this returns
     * null.
     */
    public final JSONStringer encodeMap(Map<String, String> params) {
        JSONStringer json = null;
        try {
            json = new JSONStringer().object();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String k = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                json.key(k).value(encodeValue(value));
            }
            json.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            PingbackLogger.error("PingbackManager.CompressPostSender", t.getMessage());
        }
        return json;
    }
}
