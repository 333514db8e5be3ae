/*
 * Accumulates byte counts per task id, only while debug logging is on. After each addition it logs
 * every task's total in megabytes, largest first, followed by the grand total. All state lives in
 * the static trafficMap.
 */
package download.report;

import app.debuglog.DebugLog;
import app.util5.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrafficStatsCollector {
    // 统计各任务的流量消耗
    public static volatile LinkedHashMap<String, Long> trafficMap = new LinkedHashMap<>();

    public synchronized static void addTraffic(String taskId, long count) {
        if (!DebugLog.debugEnabled) {
            return;
        }
        // An existing key has count added to its total, and a negative count lowers it; an
        // existing key mapped to null is left unchanged.
        if (trafficMap.containsKey(taskId)) {
            Long l = trafficMap.get(taskId);
            if (l != null) {
                long l1 = l.longValue();
                trafficMap.put(taskId, Long.valueOf(l1 + count));
            }
        } else {
            trafficMap.put(taskId, count);
        }
        logStats();
    }


    public static void logStats() {
        DebugLog.infoArgs("######统计蜂窝流量######");
        // The entries are copied before sorting, so the map keeps its insertion order; the
        // comparator puts larger totals first.
        List<Map.Entry<String, Long>> infoIds = new ArrayList<Map.Entry<String, Long>>(trafficMap.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Long>>() {
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                return Long.compare(o2.getValue(), o1.getValue());
            }
        });
        long mNum = 0;
        for (Map.Entry<String, Long> entry : infoIds) {

            // Added before the skip below, so entries of zero or negative bytes count toward the
            // total but are not listed.
            mNum += entry.getValue();
            if (entry.getValue() < 1) {//这个判断的意思是，如果小于1byte，不算
                continue;
            }
            // For example, 3,670,016 bytes / 1024 / 1024 gives 3.5, which prints as "3.50M".
            float mFloat = ((float) (entry.getValue()) / 1024 / 1024);
            //保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String s = df.format(mFloat);//返回的是String类型
            String value = s + "M";
            DebugLog.infoObject("TrafficStatsCollector", entry.getKey() + "," + value);
        }
        DebugLog.infoObject("TrafficStatsCollector", StringUtils.formatSize(mNum) + "------------total " + null);
    }
}
