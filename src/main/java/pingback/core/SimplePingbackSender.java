/*
 * Fills a pingback with a shorter parameter set than DetailedPingbackSender: delegate fields, a
 * build-time timestamp rn, the session id, model, network type, qyidv2, device ids, screen size
 * and oaid, with no Wi-Fi or OS fields. It runs as the buildParams step of
 * AbstractPingbackSender.send. Callers such as LegacyFallbackPingback reach it through a lazily
 * created singleton.
 */
package pingback.core;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;

import app.context2.ParameterDelegate;
import app.deviceid.DeviceIdManager;
import app.pingback.net.NetworkTypeUtils;
import identity.oaid.OaidHelper;
import pingback.device.DeviceInfo;

public class SimplePingbackSender extends AbstractPingbackSender {

    public static volatile SimplePingbackSender instance;

    @Override
    public boolean buildParams(Pingback p, Context ctx, ParameterDelegate delegate) {
        String de = delegate.getDe();
        // rn is the wall-clock time at build, unlike stime, which is the pingback's creation time.
        String rn = String.valueOf(System.currentTimeMillis());
        // Unlike the detailed sender, hu comes from getBasicHu, and qyidv2 is included.
        Pingback chain = p.addParam("p1", delegate.getP1())
                .addParam("u", delegate.getU())
                .addParam("pu", delegate.getPu())
                .addParam("v", delegate.getV())
                .addParam("rn", rn)
                .addParam("de", de)
                .addParam("sid", DeviceInfo.withSessionSeq(de))
                .addParam("hu", delegate.getBasicHu())
                .addParam("mkey", delegate.getMkey())
                .addParam("stime", String.valueOf(p.createTime))
                .addParam("mod", delegate.getMod())
                .addParam("ua_model", DeviceInfo.getDeviceModel())
                .addParam("net_work", NetworkTypeUtils.getNetworkType(ctx))
                .addParam("qyidv2", delegate.getQyidV2())
                .addParam("dfp", delegate.getDfp())
                .addParam("iqid", DeviceIdManager.getIqid(ctx))
                .addParam("biqid", DeviceIdManager.getDeviceId(ctx))
                .addParam("re", DeviceInfo.getScreenResolution());
        // Here only oaid is mapped from null to ""; iqid and biqid go in as the lookups return
        // them.
        String oaid = OaidHelper.getOaid(ctx);
        chain.addParam("oaid", (oaid == null ? "" : oaid)); // oaid

        String tag = "";
        if (!TextUtils.isEmpty(tag)) {
            p.addParam("hwt", tag);
        }
        if (!TextUtils.isEmpty("")) {
            p.addParam("grayv", "");
        }
        // Returns true whenever it finishes.
        return true;
    }

    /**
     * Lazily creates the shared instance, with the same double-checked locking as the detailed
     * sender.
     */
    public static SimplePingbackSender getInstance() {
        if (instance == null) {
            synchronized (SimplePingbackSender.class) {
                if (instance == null) {
                    instance = new SimplePingbackSender();
                }
            }
        }
        return instance;
    }

}
