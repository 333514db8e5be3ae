package app.privacy.constant;

/**
 * The kind of network the device is on: none, Wi-Fi, a mobile generation, or another transport.
 */
public enum NetworkType {
    OFF,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    OTHER
}
