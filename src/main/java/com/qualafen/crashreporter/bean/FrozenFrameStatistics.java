package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

/**
 * Frozen-frame report bean; tt is fixed at "0" and the other fields come from the constructor.
 */
@ReportTag(name = "mirror_qos", requestUrl = "http://events.example/v5/mbd/ffc", isEncode = true)
public class FrozenFrameStatistics {

    public final String tt = "0";
    public String crpo;
    public String plg;
    public String plgv;
    public String pchv;

    public FrozenFrameStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
