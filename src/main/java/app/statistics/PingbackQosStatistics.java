/*
 * Field-less report class; ReportTag names pingback_qos with isEncode true.
 */
package app.statistics;

import xcrash.annotation.ReportTag;

@ReportTag(isEncode = true, name = "pingback_qos", requestUrl = "http://pingback.example/v5/alt/act")
public class PingbackQosStatistics {
}
