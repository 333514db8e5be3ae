package idsource;

import android.content.Context;

import java.util.Map;

/**
 * Supplies the device identities and the app's parameters to the id source (the router and the
 * id requests read them through it).
 */
public interface IdProvider {
    /** An id that does not depend on the QYID (the Android id). */
    String getAltId(Context context);

    /** Extra parameters sent with id requests. */
    Map<String, String> getExtraParams(Context context);

    String getAppKey();

    String getDeviceId(Context context);

    String getDeviceIdV2(Context context);
}
