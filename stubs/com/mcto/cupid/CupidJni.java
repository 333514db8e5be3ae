// Stand-in for the Cupid ad SDK (com.mcto.cupid, a native engine served by no Maven registry):
// com.mcto.cupid.CupidJni, its native bridge. No ad engine runs here: creating it keeps the
// parameters, statuses are kept as sent, and there is no ad server domain.
package com.mcto.cupid;

import com.mcto.cupid.model.CupidInitParam;

public final class CupidJni {
    private static CupidInitParam initParam;
    private static String lastStatus;

    private CupidJni() {
    }

    public static synchronized void jniCreateCupid(CupidInitParam param) {
        initParam = param;
    }

    public static synchronized void jniSetSdkStatus(String status) {
        lastStatus = status;
    }

    /** The ad server's domain; empty, as no ad engine runs. */
    public static String jniGetServerDomain() {
        return "";
    }

    public static synchronized CupidInitParam getInitParam() {
        return initParam;
    }

    public static synchronized String getLastStatus() {
        return lastStatus;
    }
}
