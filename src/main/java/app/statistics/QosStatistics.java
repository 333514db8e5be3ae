package app.statistics;

import xcrash.annotation.ReportTag;

/**
 * Statistics config of a plain QoS report (delivered non-guaranteed, like the pingback QoS and
 * file download reports), encoded, sent to the QoS collector.
 */
@ReportTag(isEncode = true, name = "qos", requestUrl = "http://events.example/qos")
public class QosStatistics {
}
