/*
 * Collects device and app parameters into an ordered string map and exposes them as JSON text
 * through a shared instance. buildWscParams does the collecting and returns null if anything
 * throws. getDeviceParam turns a null context or a null map into "{}", so callers always get a
 * JSON object.
 */
package app.secure.store;

import android.content.Context;
import android.net.Uri;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.velreren.context.QyContext;

import app.device.util.DeviceUtils;
import app.privacy.api.PrivacyApi;
import device.info.DeviceUtil;

public class DeviceParams {
    /**
     * LinkedHashMap keeps the entries in insertion order. The whole body is inside one catch of
     * Throwable, so a failure at any step loses the entire map, not just one entry.
     */
    public static LinkedHashMap<String, String> buildWscParams(Context context) {
        try {
            LinkedHashMap<String, String> p = new LinkedHashMap<>();
            // "03" marks a tablet and "02" any other device.
            p.put("wsc_tt", ClientInfo.isTablet()?"03":"02");
            p.put("wsc_ost", "14");
            p.put("wsc_osl", Uri.encode(Locale.getDefault().getLanguage()));
            p.put("wsc_st", QyContext.h(context));
            QyContext.l(context);
            p.put("wsc_sm", "".replace(':', '-').toUpperCase());
            p.put("wsc_istr", QyContext.getQiyiId(context));
            p.put("wsc_sp", "");
            p.put("wsc_iip", "");

            // Stays -1 when fine location is not granted, when there is no telephony service, or
            // when the cell location is neither GSM nor CDMA. For a GSM cell it becomes the cell
            // id; for a CDMA cell it becomes the base station id.
            int sid = -1;
            if(DeviceUtils.hasPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
                if(tm != null) {
                    CellLocation cl = tm.getCellLocation();
                    if(cl instanceof GsmCellLocation) {
                        sid = ((GsmCellLocation)cl).getCid();
                    } else if(cl instanceof CdmaCellLocation) {
                        sid = ((CdmaCellLocation)cl).getBaseStationId();
                    }
                }
            }

            p.put("wsc_sid", String.valueOf(sid));
            p.put("wsc_cc", "");
            // The protocol flag is only reported here; collection above runs whether it is "1" or
            // "0".
            p.put("wsc_isc", PrivacyApi.isProtocolAgreed() ? "1" : "0");
            p.put("wsc_ldt", Uri.encode(DeviceUtil.getDeviceModel()));
            p.put("wsc_imei", QyContext.k(context));
            return p;
        } catch (Throwable t) {
            // Callers must handle null; getDeviceParam maps it to "{}".
            return null;
        }
    }

    /**
     * Eagerly created when the class loads, so getInstance needs no locking and returns the same
     * object every time.
     */
    private static final DeviceParams INSTANCE = new DeviceParams();

    public static DeviceParams getInstance() {
        return INSTANCE;
    }

    /**
     * The device parameters of buildWscParams for the running app as one JSON object text; "{}"
     * when they cannot be collected.
     */
    public String getDeviceParam() {
        Context context = app.GlobalContext.get();
        // The null context check comes first, so buildWscParams is never called without a context.
        LinkedHashMap<String, String> params = context == null ? null : buildWscParams(context);
        return params == null ? "{}" : new org.json.JSONObject(params).toString();
    }
}
