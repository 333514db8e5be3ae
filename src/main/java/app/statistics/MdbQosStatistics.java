/*
 * Empty report class; only its ReportTag annotation, naming mdb_qos, carries information.
 */
package app.statistics;

import xcrash.annotation.ReportTag;

@ReportTag(isEncode = true, name = "mdb_qos", requestUrl = "http://logs.example/g")
public class MdbQosStatistics {
}
