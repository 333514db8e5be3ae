package sdk.host.info;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;

/**
 * What the host app tells the pay SDK's pingbacks about itself, read from the pingback interface
 * the host registered with the pay manager; "" for each value while none is registered.
 */
public final class HostInfo {
    private HostInfo() {
    }

    private static IQYPayPingbackInterface host() {
        return QYPayManager.getInstance().getIQYPayPingbackInterface();
    }

    public static String getDe() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getDe();
    }

    public static String getHu() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getHu();
    }

    public static String getKey() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getKey();
    }

    public static String getMode() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getMode();
    }

    public static String getQiyiIdV2() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getQiyiIdV2();
    }

    public static String getBiqid() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getBIqid();
    }

    public static String getIqid() {
        IQYPayPingbackInterface host = host();
        return host == null ? "" : host.getIqid();
    }
}
