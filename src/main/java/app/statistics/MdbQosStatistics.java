package app.statistics;

import app.message.delivery.config.StatConfig;

/**
 * Statistics config with an encoded payload, named mdb_qos.
 */
@StatConfig(isEncode = true, name = "mdb_qos", requestUrl = "http://logs.example/g")
public class MdbQosStatistics {
}
