package app.statistics;

import app.message.delivery.config.StatConfig;

/**
 * Statistics config with an encoded payload, named pingback_qos.
 */
@StatConfig(isEncode = true, name = "pingback_qos", requestUrl = "http://pingback.example/v5/alt/act")
public class PingbackQosStatistics {
}
