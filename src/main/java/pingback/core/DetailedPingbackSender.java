/*
 * Fills a pingback with the full parameter set: user and app fields from the ParameterDelegate,
 * device ids, OS and model, the Wi-Fi BSSID, network type, session values and screen size. It runs
 * as the buildParams step of AbstractPingbackSender.send, so the context and delegate are already
 * checked. Session-based values (sid, citime) go through SessionManager.ensureSession before the
 * shared session fields are read. Callers such as LegacyDefaultPingback reach it through a lazily
 * created singleton.
 */
package pingback.core;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;

import app.context2.ParameterDelegate;
import app.deviceid.DeviceIdManager;
import app.pingback.log.PingbackLogger;
import app.pingback.net.NetworkInfoProvider;
import app.pingback.net.NetworkTypeUtils;
import identity.oaid.OaidHelper;
import pingback.device.DeviceInfo;
import pingback.device.SessionManager;
import pingback.hooks.PingbackHook;

public class DetailedPingbackSender extends AbstractPingbackSender {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile DetailedPingbackSender instance;

    @Override
    public boolean buildParams(Pingback p, Context ctx, ParameterDelegate delegate) {
        // The device id is read once and used for both "de" and the "sid" built from it.
        String de = delegate.getDe();
        // addParam returns the pingback, so each call chains onto the last. sid is de plus the
        // session sequence, e.g. "abc" at sequence 2 gives "abc.2". stime is the pingback's
        // creation time, not the send time.
        Pingback chain = p.addParam("u", delegate.getU())
                .addParam("pu", delegate.getPu())
                .addParam("p1", delegate.getP1())
                .addParam("v", delegate.getV())
                .addParam("dfp", delegate.getDfp())
                .addParam("de", de)
                .addParam("sid", DeviceInfo.withSessionSeq(de))
                .addParam("stime", String.valueOf(p.createTime))
                .addParam("mod", delegate.getMod())
                .addParam("mac_address", delegate.getMacAddress())
                .addParam("android_id", delegate.getAndroidId())
                .addParam("imei", delegate.getImei());

        // iqid
        String iqid = DeviceIdManager.getIqid(ctx);
        // A null id becomes "", so iqid, biqid and oaid are added even when the lookup yields
        // nothing.
        chain = chain.addParam("iqid", (iqid == null ? "" : iqid));
        // biqid
        String biqid = DeviceIdManager.getDeviceId(ctx);
        chain = chain.addParam("biqid", (biqid == null ? "" : biqid));
        // oaid
        String oaid = OaidHelper.getOaid(ctx);
        chain = chain.addParam("oaid", (oaid == null ? "" : oaid))
                // mkey
                .addParam("mkey", delegate.getMkey())
                .addParam("model", DeviceInfo.getDeviceModel())
                .addParam("os", "android")
                .addParam("osv", Build.VERSION.RELEASE);

        // wifimac: BSSID of the connected Wi-Fi, upper-cased with ':' replaced by 'Z'
        PingbackHook networkHook = NetworkTypeUtils.provider;
        String wifiMac;
        // With no network hook set, wifimac is "" and the Wi-Fi service is never touched.
        if (networkHook == null) {
            wifiMac = "";
        } else {
            // A null active network is treated like Wi-Fi and still tries the BSSID read; any
            // other network type gives "".
            NetworkInfo info = NetworkInfoProvider.getActiveNetworkInfo(ctx);
            // type 1 is Wi-Fi
            if (info == null || info.getType() == 1) {
                // One WifiManager is shared and created lazily, with double-checked locking on
                // NetworkInfoProvider.class. It comes from the application context, so the cached
                // service holds no shorter-lived context.
                if (NetworkInfoProvider.wifiManager == null) {
                    synchronized (NetworkInfoProvider.class) {
                        if (NetworkInfoProvider.wifiManager == null) {
                            NetworkInfoProvider.wifiManager =
                                    (WifiManager) ctx.getApplicationContext().getSystemService("wifi");
                        }
                    }
                }
                // Reading the connection info can throw SecurityException when the Wi-Fi state
                // permission is missing; that case is logged and gives "".
                try {
                    WifiInfo connectionInfo = NetworkInfoProvider.wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        wifiMac = connectionInfo.getBSSID();
                        if (wifiMac == null) {
                            wifiMac = "";
                        }
                    } else {
                        wifiMac = "";
                    }
                } catch (SecurityException e) {
                    PingbackLogger.logThrowable("PingbackManager.NetworkTypeDelegateImpl", e);
                    wifiMac = "";
                }
            } else {
                wifiMac = "";
            }
            // e.g. the BSSID "aa:bb:cc:dd:ee:ff" becomes "AAZBBZCCZDDZEEZFF".
            if (!TextUtils.isEmpty(wifiMac)) {
                wifiMac = wifiMac.toUpperCase().replace(':', 'Z');
            }
        }
        chain = chain.addParam("wifimac", wifiMac)
                .addParam("ntwk", NetworkTypeUtils.getNetworkType(ctx));
        // citime
        SessionManager.ensureSession();
        // ensureSession runs first, so citime holds the session's creation time instead of the
        // initial -1 whenever a context is available.
        chain.addParam("citime", String.valueOf(SessionManager.citime))
                .addParam("hu", delegate.getHu())
                .addParam("re", DeviceInfo.getScreenResolution())
                .addParam("gps", delegate.getGps());

        String tag = "";
        if (!TextUtils.isEmpty(tag)) {
            p.addParam("hwt", tag);
        }
        if (!TextUtils.isEmpty("")) {
            p.addParam("grayv", "");
        }
        // Returns true whenever it finishes; ids and Wi-Fi data that cannot be read appear as ""
        // parameters, not as false.
        return true;
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static DetailedPingbackSender getInstance() {
        if (instance == null) {
            synchronized (DetailedPingbackSender.class) {
                if (instance == null) {
                    instance = new DetailedPingbackSender();
                }
            }
        }
        return instance;
    }

}
